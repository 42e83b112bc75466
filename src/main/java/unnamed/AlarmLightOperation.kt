/*
 * Supplies the alarm-light toggle button for live play, created with the off icon and no
 * background. updateView hides it for a null camera or one without alarm-light support. Otherwise
 * it shows the on or off icon from the device's ALARM_LIGHT switch status, and the button is
 * enabled only while the camera is online. onClick asks the controller, cast to
 * AlarmLightPresenter, to flip that status, and refreshes once the returned call reports back.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.ys.devicemgr.model.filter.DeviceSwitchType

/**
 * @功能描述：警戒灯操控按钮
 */
class AlarmLightOperation(private val value: PlayComponent2) : BaseButtonPresenter(value) {

    override fun getOperationId(p0: Int): Int = R.id.main_live_light_operation_id

    override fun createView(context: Context, p1: Int): View {
        return CommonHelpers.createImageButton(context, "context", context).apply {
            setImageResource(R.drawable.light_off_selector)
            setBackgroundDrawable(null)
        }
    }

    override fun updateView(num: Int, view: View, camera: DeviceCameraInfo?, windowMode: WindowMode) {

        (view as ImageButton).apply {
            when {
                (camera != null && camera.isAlarmLightSupported()) -> {
                    val switchStatus = camera.deviceInfo.getSwitchStatus(DeviceSwitchType.ALARM_LIGHT)
                    // 更新按钮
                    setImageResource(when (switchStatus) {
                        true -> R.drawable.light_on_selector
                        else -> R.drawable.light_off_selector
                    })
                    isEnabled = camera.isOnline()
                    visibility = View.VISIBLE
                }
                else -> {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(num: Int, view: View, camera: DeviceCameraInfo?) {
        (view as ImageButton).run {
            when (camera) {
                null -> {

                }
                else -> {
                    val switchStatus = camera.deviceInfo.getSwitchStatus(DeviceSwitchType.ALARM_LIGHT)
                    (value.controller as AlarmLightPresenter?)?.switchAlarmLight(!((switchStatus) ?: false))?.run {
                        subscribe{ refresh() }
                    }
                }
            }
        }
    }
}
