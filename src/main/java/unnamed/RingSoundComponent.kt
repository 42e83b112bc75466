package unnamed

import androidx.fragment.app.Fragment

/**
 * The sound switch of the ring (doorbell call) page: the selected window's sound on or off. Its
 * button hides while the page has no sound to offer (isSoundButtonHidden).
 */
abstract class RingSoundComponent(fragment: Fragment) : BaseLiveComponent(fragment) {

    open fun isSoundButtonHidden(): Boolean = false

    /** The selected window's sound is on. */
    fun isSoundOn(): Boolean = selectedController?.livePlayController?.isSoundOn() == true

    /** Turns the selected window's sound on or off. */
    fun switchSound() {
        val window = selectedController?.livePlayController ?: return
        window.switchSound(!window.isSoundOn())
    }
}
