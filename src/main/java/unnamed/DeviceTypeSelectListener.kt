/*
 * Reacts to a pick in the wired-device type sheet by recording the chosen type and subtype on the
 * activity, clearing its channel, showing the type name, and then laying out the channel row and
 * add button from the activity's channel state. The activity owns all selection state; this
 * listener only reads and writes its fields.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.add.device.AddWiredDeviceActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

class DeviceTypeSelectListener(private val activity: AddWiredDeviceActivity) :
    ActionSheetListDialog.OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        // Picking the same type and subtype again returns early only when a channel is already
        // chosen, so that choice survives; without a channel the row is rebuilt.
        if (activity.deviceTypeList.get(index).type == activity.selectedType
            && activity.deviceTypeList.get(index).subType == activity.selectedSubType && activity.selectedChannel != null
        ) return
        activity.selectedSubType = activity.deviceTypeList.get(index).subType
        activity.selectedType = activity.deviceTypeList.get(index).type
        activity.selectedChannel = null
        activity.findViewById<TextView>(R.id.tv_device_type)
            .text = activity.deviceTypeList.get(index).name
        // State 0 shows the row with the not-available text, no arrow and add disabled; state 1
        // shows a prompt with a right arrow and keeps add disabled; any other value hides the row
        // and enables add.
        when (activity.getChannelState()) {
            0 -> {
                activity.findViewById<LinearLayout>(R.id.ly_channel).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_channel)
                    .setText(R.string.ax2_not_available_channel)
                activity.findViewById<TextView>(R.id.tv_channel)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                activity.findViewById<Button>(R.id.btn_add).isEnabled = false
            }

            1 -> {
                activity.findViewById<LinearLayout>(R.id.ly_channel).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_channel)
                    .setText(R.string.axiom_please_choose)
                activity.findViewById<TextView>(R.id.tv_channel)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.angle_right,
                        0
                    )
                activity.findViewById<Button>(R.id.btn_add).isEnabled = false
            }

            else -> {
                activity.findViewById<LinearLayout>(R.id.ly_channel).visibility = View.GONE
                activity.findViewById<Button>(R.id.btn_add).isEnabled = true
            }
        }
    }
}
