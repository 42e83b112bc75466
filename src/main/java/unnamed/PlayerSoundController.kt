/*
 * Keeps mute and volume state for a play controller and passes mute changes on to its mute-aware
 * components.
 */
package unnamed

class PlayerSoundController(val playerController: PlayController2) : PlayController(playerController) {
    @JvmField
    var isMuted: Boolean = false
    @JvmField
    var volume: Float = 0f

    fun setMuted(muted: Boolean) {
        // Setting the current value again notifies no one.
        if (isMuted != muted) {
            isMuted = muted
            for (component in components) {
                if (component is MuteAwareComponent) {
                    component.onMuteChanged(muted)
                }
            }
        }
    }
}
