/*
 * Presents the active-defense toggle on the play view: it builds the image button, sets its
 * visibility, enabled and selected state from the camera info, and forwards clicks to the
 * component's controller only when that controller is an ActiveDefenseComponent. It registers
 * itself as its own ActiveDefenseListener at construction, so a successful alarm change redraws
 * the button through refresh and a failed one shows a toast.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.utils.Utils

class ActiveDefenseButton(private val component: PlayViewComponent) :
    BaseButtonPresenter(component), ActiveDefenseListener {
    init {
        registerListener(this)
    }

    override fun getOperationId(buttonIndex: Int): Int {
        return R.id.main_active_defense_operation_id
    }

    override fun createView(context: Context, viewType: Int): ImageButton {
        val btn = ImageButton(context, null)
        btn.setImageResource(R.drawable.active_defense_button_selector)
        return btn
    }

    /**
     * Hidden when info is null, active defense is unsupported, or the model belongs to the IPC
     * group. Otherwise it is visible and enabled only while the device is online. An offline
     * device keeps whatever selected state it had before.
     */
    override fun updateView(index: Int, button: View, info: DeviceCameraInfo?, windowMode: WindowMode) {
        if (info == null || !info.isActiveDefenseSupported() || DeviceModelGroup.IPC.isBelong(
                info.modelInfo.enumModel
            )
        ) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            val status = info.device.isOnline()
            if (status) { // Device Status: Online
                button.isEnabled = true
                val controller = component.controller
                if (controller is ActiveDefenseComponent)
                    button.isSelected = controller.alarmEnabled
                else
                    button.isSelected = false
            } else {
                button.isEnabled = false
            }
        }
    }

    override fun onClick(buttonId: Int, button: View, info: DeviceCameraInfo?) {
        val controller = component.controller
        if (controller is ActiveDefenseComponent)
            controller.requestToggle()
    }

    override fun onAlarmSuccess() {
        AppLogger.logDebug("ACT_DEF_BTN", "onAlarmSuccess.")
        refresh()
    }

    /**
     * A positive errorCode is used directly as a string resource id for the toast text, while zero
     * or a negative code falls back to the generic failure message. Nothing is shown unless the
     * fragment is added and has a context.
     */
    override fun onAlarmFailed(errorCode: Int) {
        AppLogger.logDebug("ACT_DEF_BTN", "onAlarmFailed.")

        val activity = component.fragment.context
        if (component.fragment.isAdded) {
            if (activity == null) {
                return
            }
            val res: Resources? = activity.resources
            if (res != null) {
                if (errorCode <= 0) {
                    Utils.showToast(activity, res.getString(R.string.hc_public_operational_fail))
                } else {
                    Utils.showToast(activity, res.getString(errorCode))
                }
            }
        }
    }
}
