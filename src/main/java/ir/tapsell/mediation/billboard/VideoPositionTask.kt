package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs todo once, when playback of video reaches position.
 */
class VideoPositionTask(
    private val position: PlaybackPosition,
    private val video: VideoPlaybackNotifier.Video,
    private val todo: () -> Unit
) {
    private val done = AtomicBoolean()

    fun onProgress(played: Time) {
        val length = video.length.millis
        // For an 8000 ms video the targets are 0, 2000, 4000, 6000 and 8000 ms. Division
        // truncates, and three quarters multiplies before dividing, so a 1001 ms video gives 250,
        // 500 and 750.
        val target = when (position) {
            is PlaybackPosition.Start -> millis(0)
            PlaybackPosition.QuarterPosition -> millis(length / 4)
            PlaybackPosition.HalfPosition -> millis(length / 2)
            PlaybackPosition.ThreeQuarterPosition -> millis(length * 3 / 4)
            is PlaybackPosition.Complete -> video.length
        }
        if (played >= target && done.compareAndSet(false, true)) todo()
    }
}
