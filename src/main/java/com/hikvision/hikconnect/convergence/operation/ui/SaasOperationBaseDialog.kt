package com.hikvision.hikconnect.convergence.operation.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp
import unnamed.R

/**
 * A SaaS operation (argument "KEY_OPERATION") shown as a dialog: confirming opens the operation's
 * web link (an http or https url) in the app's web page; cancelling only closes it.
 */
abstract class SaasOperationBaseDialog : DialogFragment() {

    val operation: SaasOperationResp.Data?
        get() = arguments?.getSerializable("KEY_OPERATION") as SaasOperationResp.Data?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setPositiveButton(R.string.hc_public_confirm) { _, _ -> openEntry() }
            .setNegativeButton(R.string.hc_public_cancel, null)
            .create()
    }

    private fun openEntry() {
        val url = operation?.entry?.url ?: return
        if (url.startsWith("http")) {
            ARouter.getInstance().build("/main/common/web")
                .withString("url", url)
                .withBoolean("cangoBack", true)
                .navigation()
        }
    }
}
