/*
 * Drives the playback-speed button of a play component. onUpdate sets visibility, the enabled
 * state and the icon from the current play source and playback controller, and the button
 * accessors report those fields. Speed-change and manual-operation callbacks both redraw through
 * refreshView on the main thread. A click restarts playback of the current source when the
 * component is a PlaybackComponent. The presenter registers itself as a listener during
 * construction.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.playui.base.component.speed.controller.PlaySpeed
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.common.PlaybackMode
import com.hikvision.hikconnect.playui.common.source.PlaybackSource

class PlaybackSpeedPresenter(
    private val component: PlayComponent2
) : MirrorButtonBase(component),
    PlaybackSpeedListener {

    /**
     * Backs isButtonEnable; it is written by onUpdate and setButtonEnable.
     */
    private var speedFlag = false
    private var selectedFlag = false
    private var visible = false
    private val speedPrefKey = "main_playback_speed"
    /**
     * Starts at the 1x icon, and onUpdate replaces it with the icon for the controller's current
     * speed.
     */
    private var speedIconRes = R.drawable.ic_osvp_playspeed_1x
    private val speedNameRes = R.string.play_view_button_name_speed_playback

    init {
        registerListener(this)
    }

    override fun getButtonName(): Int = this.speedNameRes

    override fun getButtonId(): Int = 120019

    override fun isButtonEnable(): Boolean = this.speedFlag

    override fun getIconRes(): Int = this.speedIconRes

    override fun getContentDescriptionRes(): Int = 0

    override fun isSelected(): Boolean = this.selectedFlag

    override fun isVisible(): Boolean = this.visible

    override fun speedManualOperate(state: Int) {
        // Callbacks may arrive on any thread. On a thread with no looper, or one other than the
        // main looper, the refresh is posted to the main looper so view work runs there.
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { refreshFromSpeed() }
        } else {
            refreshFromSpeed()
        }
    }

    override fun onPlaySpeedChanged(speed: PlaySpeed) {
        // The new speed is not read here; the icon only changes on the next onUpdate, so this
        // redraw uses the icon already stored.
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { refreshFromSpeed() }
        } else {
            refreshFromSpeed()
        }
    }

    private fun refreshFromSpeed() {
        refreshView()
    }

    /**
     * The deviceInfo and windowMode arguments are not read; all state comes from the component's
     * play source and controller.
     */
    override fun onUpdate(deviceInfo: PlayDeviceInfo?, windowMode: WindowMode) {
        val playSource = this.component.playSource
        val playbackController = this.component.playController as? PlaybackController
        var enable = false
        if (playSource is PlaybackSource) {
            // Speed control is offered for cloud playback, play type 7, or when the device supports it
            val supported = if (playSource.playbackMode != PlaybackMode.PLAY_BACK_FROM_CLOUD &&
                (playbackController == null || playbackController.playInfo.playType != 7)
            ) {
                // Reached only for non-cloud playback whose play type is not 7. The !! requires
                // the source to have device info, and either speed support or rate support is
                // enough.
                playSource.getDeviceInfo()!!.isSupportPlaybackSpeed() ||
                    playSource.getDeviceInfo()!!.isSupportPlaybackRate()
            } else {
                true
            }
            // An unsupported source only hides the button; speedFlag and the icon keep their
            // previous values.
            if (!supported) {
                this.visible = false
                return
            }
            // The button stays visible but disabled when there is no PlaybackController or it
            // refuses speed changes.
            if (playbackController != null && playbackController.canChangeSpeed()) {
                enable = true
            }
            // For example, RATE_2 picks the 2x icon; a null controller, or any speed not listed,
            // falls back to the 1x icon.
            this.speedIconRes = when (playbackController?.playSpeed) {
                PlaySpeed.RATE_1_2 -> R.drawable.ic_osvp_playspeed_1_2x
                PlaySpeed.RATE_1_4 -> R.drawable.ic_osvp_playspeed_1_4x
                PlaySpeed.RATE_1_8 -> R.drawable.ic_osvp_playspeed_1_8x
                PlaySpeed.RATE_2 -> R.drawable.ic_osvp_playspeed_2x
                PlaySpeed.RATE_4 -> R.drawable.ic_osvp_playspeed_4x
                PlaySpeed.RATE_8 -> R.drawable.ic_osvp_playspeed_8x
                else -> R.drawable.ic_osvp_playspeed_1x
            }
            this.speedFlag = enable
            this.visible = true
        } else {
            // Any play source other than PlaybackSource both hides and disables the button.
            this.speedFlag = false
            this.visible = false
        }
    }

    override fun setButtonEnable(flag: Boolean) {
        this.speedFlag = flag
    }

    /**
     * After the base click handling, restarts play from the same source; a component that is not a
     * PlaybackComponent does nothing more.
     */
    override fun onClick() {
        super.onClick()
        val playbackComponent = this.component as? PlaybackComponent
        playbackComponent?.restartPlay(this.component.playSource)
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun setSelected(selected: Boolean) {
        this.selectedFlag = selected
    }

    override fun getButtonKey(): String = this.speedPrefKey

    override fun getReportId(): Int = 120052
}
