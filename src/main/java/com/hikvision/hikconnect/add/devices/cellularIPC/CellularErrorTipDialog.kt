package com.hikvision.hikconnect.add.devices.cellularIPC

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import unnamed.R

/** Explains a fast-flashing blue light of a cellular camera: it can't get onto the mobile network. */
class CellularErrorTipDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.p09_cellular_blue_light_quick)
            .setMessage(R.string.p09_cellular_blue_light_quick_tip)
            .setPositiveButton(R.string.hc_public_ok) { dialog, _ -> dialog.dismiss() }
            .create()
}
