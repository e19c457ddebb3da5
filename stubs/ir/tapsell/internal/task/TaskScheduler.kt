// Stand-in for the SDK core's task scheduler: runs a task on a background thread and tries it
// again while it fails, up to the options' number of attempts.
package ir.tapsell.internal.task

class TaskData(private val values: Map<String, Any?>) {
    fun getString(key: String) = values[key] as String

    fun getBoolean(key: String) = values[key] as Boolean
}

fun taskDataOf(vararg pairs: Pair<String, Any?>) = TaskData(pairs.toMap())

abstract class Task {
    /**
     * One attempt; true when it succeeded.
     */
    abstract fun perform(data: TaskData): Boolean

    /**
     * Called once the last attempt has failed.
     */
    abstract fun onMaxAttemptsReached(data: TaskData)
}

abstract class TaskOptions {
    abstract val task: Class<out Task>
    abstract val maxAttemptsCount: Int
}

class TaskScheduler {
    fun scheduleTask(options: TaskOptions, name: String, data: TaskData) {
        Thread({
            val task = options.task.getDeclaredConstructor().newInstance()
            repeat(options.maxAttemptsCount) {
                if (runCatching { task.perform(data) }.getOrDefault(false)) return@Thread
            }
            task.onMaxAttemptsReached(data)
        }, name).apply { isDaemon = true }.start()
    }
}
