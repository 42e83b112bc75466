/*
 * Supplies the alarm-output button for a play window. The button shows only when the window's
 * camera is available and its device model is ALARM_BOX, and it is enabled only while that device
 * is online. A click logs a button event, then asks the group component, cast to
 * AlarmBoxGroupComponent, to handle alarm output. The presenter registers itself as its own
 * PlayWindowListener when it is built, so window resets reach it.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/**
 * Description:告警盒子按钮
 *
 */
class AlarmBoxOperationButtonPresenter(val component: PlayWindowComponent) : BaseButtonPresenter(component),
    PlayWindowListener {
    init {
        registerListener(this)
    }

    /**
     * Assumes the component is a WindowPlayComponent; any other type throws ClassCastException.
     */
    override fun onWindowReset() {
        (component as WindowPlayComponent).resetPlayWindow()
    }

    override fun getOperationId(i: Int): Int {
        return R.id.main_live_alarm_output_operation_id
    }

    override fun createView(context: Context, i: Int): View {
        val imageButton = CommonHelpers.createImageButton(context, "context", context)
        imageButton.setImageResource(R.drawable.live_alarm_selector)
        imageButton.setBackgroundDrawable(null)
        return imageButton
    }

    override fun updateView(i: Int, view: View, deviceCameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        val imageButton = view as ImageButton

        val deviceInfo = deviceCameraInfo?.deviceInfoEx?.deviceInfoExt?.deviceInfo
        // Null camera info, a break anywhere in the device info chain, or an unavailable camera
        // all hide the button.
        if (deviceCameraInfo != null && deviceInfo != null && deviceCameraInfo.isAvailable()) {
            if (DeviceModel.getDeviceModel(deviceInfo) == DeviceModel.ALARM_BOX) {
                imageButton.isEnabled = deviceCameraInfo.device.isOnline
                imageButton.visibility = View.VISIBLE
            } else {
                imageButton.visibility = View.GONE
            }
        } else {
            imageButton.visibility = View.GONE
        }
    }

    override fun onClick(i: Int, view: View, deviceCameraInfo: DeviceCameraInfo?) {
        // The safe call after the cast skips the action when groupComponent is null, but a
        // non-null group of another type throws.
        CommonHelpers.logButtonEvent(view as ImageButton?, "button", 110028)
        (component.groupComponent as AlarmBoxGroupComponent?)?.onAlarmOutputClick()

    }

    override fun onIndexStateChanged(index: Int, value: Boolean) {}

}
