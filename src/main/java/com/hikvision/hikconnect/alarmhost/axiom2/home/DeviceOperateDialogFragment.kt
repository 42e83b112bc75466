/*
 * Shows a dialog for the panel operation it was created with. The title names the operation, the
 * message is the device id, and the only button is cancel. newInstance stores both values in the
 * fragment arguments, and the two getters read them back on every access.
 */
package com.hikvision.hikconnect.alarmhost.axiom2.home

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import unnamed.R

/**
 * The dialog of one operation on a whole panel, opened once the user is verified: operation 1
 * disarm, 2 away arm, 3 clear alarm, 4 stay arm.
 */
class DeviceOperateDialogFragment : DialogFragment() {

    val deviceId: String? get() = arguments?.getString(KEY_DEVICE_ID)
    /**
     * With no arguments this is 0, and 0, like any value other than 1, 2 or 3, falls to the
     * stay-arm title below.
     */
    val operation: Int get() = arguments?.getInt(KEY_OPERATION) ?: 0

    companion object {
        const val KEY_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
        const val KEY_OPERATION = "key_operation"

        @JvmStatic
        fun newInstance(deviceId: String, operation: Int): DeviceOperateDialogFragment {
            val fragment = DeviceOperateDialogFragment()
            // The values go into arguments rather than fields because the system restores a
            // fragment's arguments when it recreates the fragment with its no-argument
            // constructor.
            fragment.arguments = Bundle().apply {
                putString(KEY_DEVICE_ID, deviceId)
                putInt(KEY_OPERATION, operation)
            }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = when (operation) {
            1 -> R.string.p03_operate_disarm
            2 -> R.string.p03_operate_away
            3 -> R.string.p03_operate_clear
            else -> R.string.p03_operate_stay
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(deviceId)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
