package com.hikvision.hikconnect.axiom2.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmWay
import unnamed.R

/**
 * Offers the delayed arming of a panel's areas (arguments: sub_sys_id_key the arm way's index,
 * device_id_key the panel, PWD_KEY the keypad code, sub_sys_id_list_key the areas); OK starts their
 * arm process.
 */
class DelayArmDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val way = ArmWay.values().getOrElse(args.getInt("sub_sys_id_key")) { ArmWay.AWAY }
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.p06_delay_arm_tip)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ArmProcessDialogFragment.newInstance(
                    2, way.value, args.getString("device_id_key"), args.getString("PWD_KEY"),
                    args.getIntegerArrayList("sub_sys_id_list_key") ?: ArrayList()
                ).show(parentFragmentManager, "arm_process")
            }
            .create()
    }
}
