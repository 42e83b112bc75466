package com.hikvision.hikconnect.devicesetting.subsystem

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmActionParam
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import unnamed.DeviceArmProcessor
import unnamed.R

/**
 * Lets the user arm, silently arm or disarm the recorder [deviceSerial]. The choice is sent as an arm action
 * (DeviceArmProcessor.ArmActionTask, one at a time per device) and handed to [callback].
 */
class DeviceArmActionDialog(
    private val deviceSerial: String,
    private val activity: FragmentActivity,
    private val callback: ((NVRArmState) -> Unit)?
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val states = arrayOf(NVRArmState.ARM, NVRArmState.SILENT_ARM, NVRArmState.DISARM)
        val labels = arrayOf(
            activity.getString(R.string.action_arm),
            activity.getString(R.string.ax2_setting_label_silent_alarm),
            activity.getString(R.string.defend_disarming)
        )
        return AlertDialog.Builder(activity)
            .setItems(labels) { _, which -> onStateChosen(states[which]) }
            .create()
    }

    private fun onStateChosen(state: NVRArmState) {
        val task = DeviceArmProcessor.ArmActionTask(NVRArmActionParam(deviceSerial, state))
        val queued = synchronized(DeviceArmProcessor) {
            if (DeviceArmProcessor.hasPendingAction(deviceSerial)) {
                false
            } else {
                DeviceArmProcessor.pendingActions[deviceSerial] = task
                true
            }
        }
        if (queued) {
            task.enqueue(DeviceArmProcessor.taskExecutor)
            callback?.invoke(state)
        }
        dismissAllowingStateLoss()
    }
}
