// Stand-in for the SDK core's executor, configuration, storage and exception.
package ir.tapsell.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.tapsell.moshi.TapsellMoshi
import java.io.File
import java.util.concurrent.Executors

private val cpuPool = Executors.newFixedThreadPool(2) { Thread(it, "cpu").apply { isDaemon = true } }

/**
 * Runs the block on a background pool.
 */
fun cpuExecutor(block: () -> Unit) {
    cpuPool.execute(block)
}

class TapsellConfig(private val values: Map<String, Int> = emptyMap()) {
    fun getInteger(key: String, default: Int) = values[key] ?: default
}

open class TapsellException(message: String) : Exception(message)

/**
 * Keeps each stored list as JSON in a file of its own under folder.
 */
class TapsellStorage(private val folder: File, private val moshi: TapsellMoshi) {
    fun <T> createStoredList(name: String, type: Class<T>) =
        StoredList(File(folder, "$name.json"), moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)))

    class StoredList<T>(private val file: File, private val adapter: JsonAdapter<List<T>>) {
        private val items: MutableList<T> = if (file.exists()) adapter.fromJson(file.readText())!!.toMutableList() else mutableListOf()

        @Synchronized fun add(item: T) = items.add(item).also { save() }

        @Synchronized fun contains(item: T) = items.contains(item)

        @Synchronized fun size() = items.size

        @Synchronized fun clear() = items.clear().also { save() }

        @Synchronized fun toList() = items.toList()

        @Synchronized fun removeAll(removed: Collection<T>) = items.removeAll(removed).also { save() }

        private fun save() {
            file.parentFile.mkdirs()
            file.writeText(adapter.toJson(items))
        }
    }
}
