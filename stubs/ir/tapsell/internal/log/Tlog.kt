// Stand-in for the SDK core's logger: prints level, tags, message and data on standard output.
package ir.tapsell.internal.log

enum class LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR
}

object Tlog {
    fun debug(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) =
        print(LogLevel.DEBUG, listOf(tag, subTag), message, data.toMap())

    fun warn(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) =
        print(LogLevel.WARN, listOf(tag, subTag), message, data.toMap())

    val info get() = LogItem(LogLevel.INFO)

    private fun print(level: LogLevel, tags: List<String>, message: String, data: Map<String, Any?>) =
        println("$level $tags $message $data")

    class LogItem(private var level: LogLevel) {
        private var message = ""
        private var tags = listOf<String>()
        private val data = mutableMapOf<String, Any?>()

        fun message(message: String) = apply { this.message = message }

        fun withTag(vararg tags: String) = apply { this.tags = tags.toList() }

        fun useLogCatLevel(level: LogLevel) = apply { this.level = level }

        fun withData(key: String, value: Any?) = apply { data[key] = value }

        fun log() = print(level, tags, message, data)
    }
}
