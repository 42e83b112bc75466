package com.hikvision.hikconnect.cameralist.base.page

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import unnamed.R

/** Asks why the home banner is closed; the chosen reason (1 not interested, 2 seen already) goes to [listener]. */
class BannerTypeChooseFragmentDialog : DialogFragment() {

    var listener: OnChooseListener? = null

    interface OnChooseListener {
        fun onChoose(type: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = arrayOf(getString(R.string.p06_banner_close_not_interested), getString(R.string.p06_banner_close_seen))
        return AlertDialog.Builder(requireContext())
            .setItems(items) { _, which -> listener?.onChoose(which + 1) }
            .setNegativeButton(R.string.hc_public_cancel, null)
            .create()
    }
}
