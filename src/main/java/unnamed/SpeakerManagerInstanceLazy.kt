/*
 * Function object used as the lazy initializer for RingSpeakerSwitchController.speakerManager.
 */
package unnamed

object SpeakerManagerInstanceLazy : () -> AudioRouteManager {
    override fun invoke(): AudioRouteManager {
        return AudioRouteManager.getInstance()
    }

}
