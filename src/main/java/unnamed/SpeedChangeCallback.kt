/*
 * Receives the outcome of a playback speed change and records the requested speed on the
 * controller.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.component.speed.controller.PlaySpeed

class SpeedChangeCallback(
    private val retryOnFailure: Boolean,
    private val owner: PlaybackController,
    private val speed: PlaySpeed
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        AppLogger.logDebug(
            "SpeedController",
            "adjustPlaySpeed finish result -> $result"
        )
        // With retryOnFailure true the speed is applied even when result is false; with both
        // false, playSpeed stays unchanged.
        if (result || retryOnFailure) {
            owner.playSpeed = speed
            owner.applyPlaySpeed(speed)
        }
    }
}
