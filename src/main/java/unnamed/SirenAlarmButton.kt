/*
 * Drives a siren alarm button for each live window. updateView hides the button first and shows it
 * only for a playing, non-playback, non-local channel whose siren status is 1. IPC devices read
 * that status from WhiteLightCache.statusMap or query it, while other devices with passthrough
 * support hand the decision to SirenSupportCallback. Channels are keyed by the device serial, '-'
 * and the channel number, and that key links statusMap, buttonStates and the controller calls. A
 * click requests the opposite of the last recorded action, refreshActivated mirrors buttonStates
 * in the activated state, and most lifecycle overrides only delegate.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

class SirenAlarmButton(component: PlayComponent2) : BaseButtonPresenter(component), ComponentItem {
    private val component: PlayComponent2 = component

    init {
        registerItem(this)
    }

    // Last requested siren action ("start"/"stop") per device-channel key
    val buttonStates: MutableMap<String, String> = mutableMapOf<String, String>()
    override fun onSoundChanged(enabled: Boolean) {
        super.onSoundChanged(enabled)
    }
    override fun onResumeView() {
        super.onResumeView()
    }
    override fun onSwitchChanged(status: Int) {
        super.onSwitchChanged(status)
    }
    override fun onHide() {
        super.onHide()
    }
    override fun onShow() {
        super.onShow()
    }
    override fun onPause() {
        super.onPause()
    }
    override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
    }
    override fun onAttach() {
        super.onAttach()
    }
    override fun onSizeChanged(width: Int, height: Int) {
        super.onSizeChanged(width, height)
    }
    override fun onDetach() {
        super.onDetach()
    }
    override fun refresh() {
        refreshItems()
    }
    /**
     * Returns the same id whatever the argument.
     */
    override fun getOperationId(boolean: Int): Int {
        return R.id.main_live_audio_alarm_operation_id
    }
    override fun onClick(position: Int, view: View, m: DeviceCameraInfo?) {
        val imageButton = view as ImageButton
        // With null info the click does nothing.
        m?.let {
            val sb = StringBuilder().apply { m.deviceInfo.appendDeviceSerial(this, '-'); append(m.cameraInfo.channelNo) }.toString()
            val controller = component.controller as WhiteLightAlarmController?
            val startOrStop: String = if (buttonStates[sb] == "start") "stop" else "start"
            // startOrStop is stop only after a recorded start; a missing entry or stop gives
            // start. buttonStates itself is not written here.
            controller?.switchSirenAlarm(
                m.deviceInfo.deviceSerial,
                startOrStop,
                m.deviceInfo,
                sb,
                SirenSwitchCallback(this, sb, startOrStop, imageButton)
            )
        }
    }
    override fun onMessage(type: Int, message: String) {
        super.onMessage(type, message)
    }
    override fun onStart() {
        super.onStart()
    }
    override fun onDataChanged(data: Map<String, Any>) {
        super.onDataChanged(data)
    }
    override fun createView(context: Context, flags: Int): View {
        val imageButton = createImageButton(context, "context", context)
        imageButton.setImageResource(R.drawable.alarm_siren_selector)
        // Clearing the background leaves only the selector image.
        imageButton.setBackgroundDrawable(null)
        return imageButton
    }
    override fun updateView(position: Int, view: View, m: DeviceCameraInfo?, windowMode: WindowMode) {
        val imageButton = view as ImageButton
        // Local devices never show the button.
        if (m?.deviceInfo?.isLocal == true) {
            imageButton.setVisibility(View.GONE)
        } else {
            // The button stays hidden until a cached or queried status of 1 shows it again.
            imageButton.setVisibility(View.GONE)
            if (m != null && m.isPlaying() && !m.isPlayback()) {
                if (m.deviceInfo.isIPCDevice) {
                    updateButtonState(imageButton, m)
                } else if (m.deviceDetail.deviceSupport.supportDevIndexPassthrough == 1) {
                    (component.controller as WhiteLightAlarmController?)?.let {
                        // Reached for non-IPC devices only when supportDevIndexPassthrough is
                        // exactly 1 and the controller is not null; SirenSupportCallback then
                        // decides visibility.
                        ChannelCapabilityRepository.queryPassthroughSupport(
                            m.deviceInfo.deviceSerial,
                            m.cameraInfo.channelNo,
                            SirenSupportCallback(imageButton, it, this@SirenAlarmButton, m)
                        )
                    }
                }
            }
        }
    }
    fun updateButtonState(imageButton: ImageButton, m: DeviceCameraInfo) {
        val sb = StringBuilder().apply { m.deviceInfo.appendDeviceSerial(this, '-'); append(m.cameraInfo.channelNo) }.toString()
        // A cached status of 3 is re-queried like a missing one
        if (WhiteLightCache.statusMap[sb] != null && WhiteLightCache.statusMap[sb] != 3) {
            // Any cached value other than 1 and 3 hides the button without a new query.
            if (WhiteLightCache.statusMap[sb] == 1) {
                imageButton.setVisibility(View.VISIBLE)
                refreshActivated(imageButton, sb)
            } else {
                imageButton.setVisibility(View.GONE)
            }
        } else {
            imageButton.setVisibility(View.GONE)
            (component.controller as WhiteLightAlarmController?)?.let {
                // The callback caches the returned code under this key, so later updates skip the
                // query unless the code is 3.
                it.querySirenStatus(m.deviceInfo.deviceSerial, m.deviceInfo, sb) { statusCode: Int, _: String ->
                    WhiteLightCache.statusMap[sb] = statusCode
                    if (statusCode == 1) {
                        imageButton.setVisibility(View.VISIBLE)
                        refreshActivated(imageButton, sb)
                    } else {
                        imageButton.setVisibility(View.GONE)
                    }
                }
            }
        }
    }
    /**
     * Always enables the button; it is activated only when the last recorded action for the
     * channel is start.
     */
    fun refreshActivated(imageButton: ImageButton, channel: String) {
        if (buttonStates[channel] == "start") {
            (imageButton).setEnabled(true)
            (imageButton).setActivated(true)
        } else {
            (imageButton).setEnabled(true)
            (imageButton).setActivated(false)
        }
    }
}
