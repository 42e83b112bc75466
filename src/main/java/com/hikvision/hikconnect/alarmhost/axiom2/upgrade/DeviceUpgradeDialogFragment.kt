package com.hikvision.hikconnect.alarmhost.axiom2.upgrade

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import unnamed.R

/** The dialog of the panel's device upgrade (argument type_key: which devices). Only the dialog that opens. */
class DeviceUpgradeDialogFragment : DialogFragment() {

    val type: Int get() = arguments?.getInt("type_key") ?: 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.p03_device_upgrade)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
