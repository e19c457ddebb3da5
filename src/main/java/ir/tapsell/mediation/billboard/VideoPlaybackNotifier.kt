/*
 * Links a video player to the tasks waiting on positions in its videos. Each ad lists its videos,
 * and each video's PositionTasks forwards every progress report to all of its waiting tasks.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.Time
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class VideoPlaybackNotifier {
    /**
     * Per ad, the videos that its player registers.
     */
    val elementsByAd = ConcurrentHashMap<String, List<Video>>()

    class Video(val tag: String, val length: Time) {
        val positionTasks = PositionTasks()
    }

    class PositionTasks {
        /**
         * Copy-on-write, so a task can be added while a report is iterating. A fired task stays in
         * the list, and VideoPositionTask's own flag keeps it from firing again.
         */
        private val tasks = CopyOnWriteArrayList<VideoPositionTask>()

        fun wait(task: VideoPositionTask) {
            tasks.add(task)
        }

        /**
         * Called by the video player as playback moves on.
         */
        fun onProgress(position: Time) = tasks.forEach { it.onProgress(position) }
    }
}
