package com.hikvision.hikconnect.alarmhost.axiom2.main

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import unnamed.R

/**
 * The verify screen of a panel: a small waiting dialog shown while the app's user is logged in to
 * the panel (VerifyPresenter) before the action EXTRA_ACTION_TYPE; it closes when that ends. The
 * action dialogs are shown in its fragment manager.
 */
class VerifyDialogFragment : DialogFragment(), VerifyContract.View {

    lateinit var presenter: VerifyPresenter
    /** The last error code the panel answered, 0 for none. */
    var lastErrorCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deviceId = arguments?.getString("com.hikvision.hikconnect.EXTRA_DEVICE_ID") ?: ""
        val type = arguments?.getInt("com.hikvision.hikconnect.EXTRA_ACTION_TYPE") ?: 0
        presenter = VerifyPresenter(this, deviceId)
        presenter.loginDevice(type, true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.p03_verifying).create()

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun getHostContext(): Context = requireActivity()

    override fun dismissLoading() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun showErrorCode(errorCode: Int) {
        lastErrorCode = errorCode
        context?.let { showToast(ErrorHandler.getErrorMessage(it, BaseAxiomException(errorCode))) }
        dismissLoading()
    }

    override fun showArmingForbidden() {
        showToast(R.string.p03_err_arming_forbidden)
        dismissLoading()
    }

    override fun showWaitingDialog() {}

    override fun showWaitingDialog(message: String?) {}

    override fun dismissWaitingDialog() {}

    override fun showToast(resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    override fun showToast(message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
