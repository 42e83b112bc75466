package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/** The supplement light switch of a play window: the page that shows its dialogs and the window's camera. */
open class SupplementLightPresenter(playController: PlayController2) : PlayController(playController) {

    val view: PlayFragment
        get() = getFragment()

    /** The camera of the window, or null before it has a source. */
    val selectedChannelInfo: DeviceCameraInfo?
        get() = controller.getPlaySource()?.getSourceInfo()
}

/** A button that redraws when the window's supplement light was switched. */
interface LightStatusListener {
    fun onSupplementLightChanged()
}
