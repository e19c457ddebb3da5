/*
 * Runs tasks after a delay that can be paused. pending maps an id to its PendingTask, and a
 * running delay is a TaskQueue timer carrying a ScheduledRemoval. hold swaps in a held copy with
 * the remaining time, so the queued removal later finds a different entry and does nothing. resume
 * swaps in a running copy and queues a new removal. Entries change only by atomic map operations,
 * so a hold racing a removal either stops the task or lets it run, never both.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Keeps the tasks that wait for their delay, by trigger id, and holds them while their source is
 * away.
 */
class StateScheduler {
    val pending = ConcurrentHashMap<String, PendingTask>()
    val taskQueue = TaskQueue()

    /**
     * Keeps the task from running and takes the time elapsed off its delay.
     */
    fun hold(id: String) {
        // Example: a 1000 ms delay started at t and held at t+300 is stored with time null and
        // delay 700. An entry that is already held is returned unchanged, and an absent id is
        // ignored.
        pending.computeIfPresent(id) { _, task ->
            task.time?.let { PendingTask(task.todo, null, task.delay - (now() - it)) } ?: task
        }
    }

    /**
     * Lets a held task go on with the time it had left.
     */
    fun resume(id: String) {
        // Only a held entry can resume; resuming a running or absent one returns, so no second
        // removal is queued.
        val held = pending[id]?.takeIf { it.time == null } ?: return
        // replace checks against the entry just read, so nothing is queued if a hold or removal
        // got in between. The ScheduledRemoval is built after the swap, so it captures the new
        // entry.
        if (pending.replace(id, held, PendingTask(held.todo, now(), held.delay))) {
            taskQueue.schedule(held.delay, ScheduledRemoval(this, id))
        }
    }

    /**
     * time is when the delay started, or null while the task is held.
     */
    class PendingTask(val todo: Runnable, val time: Time?, val delay: Time)

    class TaskQueue {
        /**
         * One daemon thread runs every delayed task in order and does not keep the JVM alive.
         */
        private val executor = Executors.newSingleThreadScheduledExecutor {
            Thread(it, "state-scheduler").apply { isDaemon = true }
        }
        private val futures = ConcurrentHashMap<Runnable, ScheduledFuture<*>>()

        fun schedule(delay: Time, runnable: Runnable) {
            // The wrapper drops its own future before running, so futures keeps only tasks still
            // waiting. remove cancels with false, which does not interrupt a task that has already
            // started.
            futures[runnable] = executor.schedule({
                futures.remove(runnable)
                runnable.run()
            }, delay.millis, TimeUnit.MILLISECONDS)
        }

        fun remove(runnable: Runnable) {
            futures.remove(runnable)?.cancel(false)
        }
    }
}
