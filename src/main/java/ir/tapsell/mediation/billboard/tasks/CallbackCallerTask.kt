/*
 * Makes one attempt at a callback URL with a plain GET. Reading responseCode sends the request, a
 * 2xx answer counts as success, and the connection is disconnected afterwards. Its settings are
 * read from TaskData keys, which must match the keys the task data was built with. Options sets
 * the attempt limit to the callback's try count, and onMaxAttemptsReached logs the final failure.
 */
package ir.tapsell.mediation.billboard.tasks

import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.task.Task
import ir.tapsell.internal.task.TaskData
import ir.tapsell.internal.task.TaskOptions
import java.net.HttpURLConnection
import java.net.URL

/**
 * Calls a callback's URL; a 2xx answer is a success.
 */
internal class CallbackCallerTask : Task() {
    override fun perform(data: TaskData): Boolean {
        val connection = URL(data.getString("input-data-url")).openConnection() as HttpURLConnection
        val succeeded = try {
            connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
        // A success is logged only when the callback asked for a success report; a failed attempt
        // logs nothing here.
        if (succeeded && data.getBoolean("input-data-success-report")) {
            Tlog.debug("Billboard", "Callback", "Callback was called successfully", *details(data))
        }
        return succeeded
    }

    override fun onMaxAttemptsReached(data: TaskData) {
        if (data.getBoolean("input-data-failure-report")) {
            Tlog.warn("Billboard", "Callback", "Callback call failed", *details(data))
        }
    }

    private fun details(data: TaskData) = arrayOf(
        "Ad Id" to data.getString("input-data-ad-id"),
        "Tag" to data.getString("input-data-tag"),
        "Url" to data.getString("input-data-url")
    )

    /**
     * With a try count of 3, CallbackDispatcherTest expects exactly three requests before the
     * failure is logged.
     */
    class Options(tryCount: Int) : TaskOptions() {
        override val task = CallbackCallerTask::class.java
        override val maxAttemptsCount = tryCount
    }
}
