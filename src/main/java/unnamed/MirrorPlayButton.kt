/*
 * Mirror toggle item for the play window, shown only when device info reports mirror support.
 * updateState reads the mirror state from the controller, cast to MirrorController. A click shows
 * the play view's waiting dialog, then sets mirror mode "CENTER" on a ThreadManager worker thread
 * instead of the calling thread. The feature key, command ids, icon and name are fixed values
 * required by MirrorButtonBase and PlayOperationItem.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.utils.ThreadManager

/**
 * Component that controls mirror playback
 */
internal class MirrorPlayButton(private val mPlayComponent: PlayComponent2) :
    MirrorButtonBase(mPlayComponent), PlayOperationItem {

    override var mirrorOn = false

    override val featureKey: String
        get() {
            return "main_live_mirror"
        }

    override val commandIdOn: Int
        get() {
            return 110009
        }
    override val commandIdOff: Int
        get() {
            return 110433
        }
    override val commandIdToggle: Int
        get() {
            return 110266
        }

    /**
     * The base click runs first. If there is no controller, neither the dialog nor the mode change
     * happens.
     */
    override fun onClick() {
        super.onClick()
        val controller = mPlayComponent.controller as MirrorController?
        controller?.apply {
            getPlayView().showWaitingDialog()
            ThreadManager.getInstance().execute {
                setMirrorMode("CENTER")
            }
        }
    }

    override fun updateState(deviceInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        if (deviceInfo == null || !deviceInfo.isSupportMirror()) {
            setVisible(false)
            return
        }
        val controller = mPlayComponent.controller as MirrorController?
        mirrorOn = controller != null && controller.isMirrorOn()
        setVisible(true)
    }

    override val iconResId: Int
        get() = R.drawable.ic_opt_mirror

    override val nameResId: Int
        get() = R.string.play_view_button_name_mirror

}
