/*
 * Decides whether the alarm output button shows in a play window and whether it can be pressed.
 * refreshVisibility filters by device type, channel count and related-device support, then sets
 * the visible and enabled flags that isVisible and isEnabled report. The setters can overwrite
 * these flags until the next refresh. The other getters return fixed tag, icon, title and id
 * values, and onRefresh also refreshes a PlaybackControl controller.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

class AlarmOutputComponent(private val component: PlayComponent2) : MirrorButtonBase(component) {
    private var visible: Boolean = false
    private var enabled: Boolean = false
    private var tag = "main_live_alarm"
    private var iconRes: Int = R.drawable.ic_opt_alarm_output
    private var titleRes: Int = R.string.kAlarmOutput

    private var required: Boolean = false

    override fun refreshVisibility(cameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        // With no camera info the button is hidden, and enabled keeps whatever value it held
        // before.
        val info = cameraInfo ?: run {
            visible = false
            return
        }

        // deviceAddType equal to 2 sets isTransCoderDevice.
        val isTransCoderDevice = info.deviceInfoEx.run {
            this.deviceAddType == 2
        }

        // Non-video devices, alarm boxes and transcoder devices are hidden outright, before any
        // channel or online check.
        if (info.isNonVideoDevice()
            || (info.deviceInfoEx.enumModel == DeviceModel.ALARM_BOX)
            || isTransCoderDevice) {
            visible = false
            return
        }

        //非多通道NVR/DVR 且不支持关联设备的时候 不显示
        if (!info.isRelated && ((info.deviceInfoEx.enumModel != DeviceModel.NVR && info.deviceInfoEx.enumModel != DeviceModel.DVR) || (info.deviceInfoEx.supportChannelNum
                    ) <= 1) && (info.deviceInfoEx.deviceSupport?.supportRelatedDevice != 4)) {
            // Example: a non-related NVR with supportChannelNum 1 and supportRelatedDevice 2 is
            // hidden; the same NVR with 8 channels goes on to the enabled check.
            visible = false
            return
        }

        // Elvis binds tighter than &&, so a null playController counts as not playing and leaves
        // the button disabled.
        enabled = info.deviceInfoEx.isOnline && component.playController?.isPlaying() ?: false
        visible = true
    }

    override fun getTag(): String {
        return tag
    }

    override fun setVisible(isVisible: Boolean) {
        this.visible = isVisible
    }

    override fun isVisible(): Boolean {
        return visible
    }

    override fun setEnabled(isEnable: Boolean) {
        this.enabled = isEnable
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun getIconRes(): Int {
        return iconRes
    }

    override fun getTitleRes(): Int {
        return titleRes
    }

    override fun setRequired(isRequired: Boolean) {
        this.required = isRequired
    }

    override fun isRequired(): Boolean {
        return required
    }

    override fun getHelpTextId(): Int {
        return 110028
    }

    override fun getDescriptionId(): Int {
        return 110425
    }

    override fun getHelpId(): Int {
        return 110258
    }

    override fun onRefresh() {
        super.onRefresh()
        // Only a window whose play is a PlaybackControl searches its records again.
        val playControl = component.playController as? PlaybackControl
        playControl?.refresh()
    }
}
