/*
 * Shows a device-upgrade dialog that is also a BaseView, so request code can show a waiting dialog
 * and toasts over it. One ProgressDialog is created lazily and reused by later calls. It is
 * dismissed and dropped when the view is destroyed.
 */
package com.hikvision.hikconnect.alarmhost.axiom2.upgrade

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import unnamed.BaseView
import unnamed.R

/**
 * The dialog of the panel's device upgrade (argument type_key: which devices). Only the dialog that opens;
 * it is the view of its requests (AlarmHostStatusSubscriber): waiting dialog and toasts.
 */
class DeviceUpgradeDialogFragment : DialogFragment(), BaseView {

    /**
     * This is 0 when no arguments were set.
     */
    val type: Int get() = arguments?.getInt("type_key") ?: 0

    private var waitingDialog: ProgressDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.p03_device_upgrade)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    override fun showWaitingDialog() {
        showWaitingDialog(null)
    }

    override fun showWaitingDialog(message: String?) {
        // Without an attached activity nothing is shown.
        val context = activity ?: return
        // The dialog is created on first use and cannot be cancelled. It is kept in waitingDialog,
        // so later calls only change its message instead of stacking new dialogs.
        val dialog = waitingDialog ?: ProgressDialog(context).apply {
            setCancelable(false)
            waitingDialog = this
        }
        dialog.setMessage(message)
        if (!dialog.isShowing) dialog.show()
    }

    override fun dismissWaitingDialog() {
        waitingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun showToast(resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    override fun showToast(message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun getContext(): Context? = super.getContext()

    override fun onDestroyView() {
        dismissWaitingDialog()
        // Clearing the reference makes the next showWaitingDialog build a dialog for the current
        // activity instead of reusing one tied to the destroyed view.
        waitingDialog = null
        super.onDestroyView()
    }

    companion object {
        /** Closes the fragment's waiting dialog (its requests end). */
        @JvmStatic
        fun dismissWaiting(fragment: DeviceUpgradeDialogFragment) {
            fragment.dismissWaitingDialog()
        }
    }
}
