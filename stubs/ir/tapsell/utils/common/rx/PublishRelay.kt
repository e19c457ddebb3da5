// Stand-in for the SDK core's reactive relay: hands each accepted value to every subscriber.
package ir.tapsell.utils.common.rx

import java.util.concurrent.CopyOnWriteArrayList

class PublishRelay<T> {
    internal val observers = CopyOnWriteArrayList<(T) -> Unit>()

    fun accept(value: T) = observers.forEach { it(value) }
}

fun <T> PublishRelay<T>.justDo(onNext: (T) -> Unit) {
    observers.add(onNext)
}
