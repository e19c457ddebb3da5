/*
 * A one-shot runner that StateScheduler queues for a task's remaining delay.
 */
package ir.tapsell.mediation.billboard

/**
 * Takes the entry that is pending under id now out of the scheduler and runs it, unless it has
 * been replaced or held since.
 */
class ScheduledRemoval(
    private val scheduler: StateScheduler,
    private val id: String
) : Runnable {
    /**
     * The task is captured when the runner is built. remove(id, task) compares by identity, so if
     * a hold or resume has since replaced the entry, run does nothing.
     */
    private val task = scheduler.pending[id]

    override fun run() {
        if (task != null && scheduler.pending.remove(id, task)) task.todo.run()
    }
}
