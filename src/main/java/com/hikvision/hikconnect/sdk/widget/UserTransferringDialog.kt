package com.hikvision.hikconnect.sdk.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import unnamed.R

/**
 * Tells the user that the account is being moved to another server; the user can go on as a visitor meanwhile
 * ([CallBack.onTransfer]). A dialog that cannot go on reports [CallBack.onError].
 */
class UserTransferringDialog : DialogFragment() {

    var callBack: CallBack? = null

    interface CallBack {
        fun onError(code: Int)

        fun onTransfer()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.p06_user_transferring)
            .setNegativeButton(R.string.hc_public_cancel, null)
            .setPositiveButton(R.string.p06_user_transferring_visit) { _, _ ->
                callBack?.onTransfer()
            }
            .create()
}
