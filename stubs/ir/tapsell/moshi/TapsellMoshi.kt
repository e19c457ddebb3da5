// Stand-in for the SDK core's Moshi holder: the given factories, a Time adapter and, last,
// moshi-kotlin's reflection.
package ir.tapsell.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ir.tapsell.utils.common.Time
import java.lang.reflect.Type

class TapsellMoshi(factories: List<JsonAdapter.Factory>) {
    private val moshi = Moshi.Builder().apply { factories.forEach { add(it) } }
        .add(Time::class.java, object : JsonAdapter<Time>() {
            override fun fromJson(reader: JsonReader) = Time(reader.nextLong())

            override fun toJson(writer: JsonWriter, value: Time?) {
                writer.value(value!!.millis)
            }
        })
        .add(KotlinJsonAdapterFactory())
        .build()

    fun <T> adapter(type: Type): JsonAdapter<T> = moshi.adapter(type)

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)
}
