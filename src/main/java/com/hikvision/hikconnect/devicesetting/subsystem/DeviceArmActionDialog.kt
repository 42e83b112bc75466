/*
 * Shows a list of three arm states; a tap turns the chosen state into an arm-action task for the
 * serial. The task is registered in DeviceArmProcessor's pending map under a lock on the processor
 * object, but only when no action is pending for that serial. Only a registered task is enqueued
 * on the processor's executor and reported to the callback. The dialog closes after every choice,
 * including a dropped one.
 */
package com.hikvision.hikconnect.devicesetting.subsystem

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmActionParam
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import unnamed.DeviceArmProcessor
import unnamed.R

/**
 * Lets the user arm, silently arm or disarm the recorder [deviceSerial]. The choice is sent as an arm action
 * (DeviceArmProcessor.ArmActionTask, one at a time per device) and handed to [callback].
 */
class DeviceArmActionDialog(
    deviceSerial: String = "",
    private val callback: ((NVRArmState) -> Unit)? = null
) : DialogFragment() {

    init {
        // The serial lives in the arguments bundle, not a field, so the getter below can read it
        // back from the arguments the fragment keeps.
        arguments = Bundle().apply { putString(KEY_DEVICE_SERIAL, deviceSerial) }
    }

    private val deviceSerial: String
        get() = requireArguments().getString(KEY_DEVICE_SERIAL).orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // States and labels are matched by index, so the list row number `which` picks the state
        // at the same index.
        val states = arrayOf(NVRArmState.ARM, NVRArmState.SILENT_ARM, NVRArmState.DISARM)
        val labels = arrayOf(
            getString(R.string.action_arm),
            getString(R.string.ax2_setting_label_silent_alarm),
            getString(R.string.defend_disarming)
        )
        return AlertDialog.Builder(requireActivity())
            .setItems(labels) { _, which -> onStateChosen(states[which]) }
            .create()
    }

    private fun onStateChosen(state: NVRArmState) {
        val task = DeviceArmProcessor.ArmActionTask(NVRArmActionParam(deviceSerial, state))
        // Checking and inserting inside one synchronized block makes them a single step for any
        // code that also locks DeviceArmProcessor. A second tap for the same serial then finds the
        // first task and is not queued.
        val queued = synchronized(DeviceArmProcessor) {
            if (DeviceArmProcessor.hasPendingAction(deviceSerial)) {
                false
            } else {
                DeviceArmProcessor.pendingActions[deviceSerial] = task
                true
            }
        }
        // When a task is already pending, the choice is dropped without a message and the callback
        // is not called.
        if (queued) {
            task.enqueue(DeviceArmProcessor.taskExecutor)
            callback?.invoke(state)
        }
        // This variant still dismisses after the activity has saved its state, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss()
    }

    private companion object {
        const val KEY_DEVICE_SERIAL = "device_serial"
    }
}
