package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

/** The dialog that asks for the device's verification code (on its label) and tells [listener] the answer. */
class DeviceVerifyCodeWrapper(private val context: Context, private val listener: OnVerifyCodeListener) {

    interface OnVerifyCodeListener {
        fun onCancel()
        fun onConfirm(verifyCode: String?)
    }

    var dialog: AlertDialog? = null
        private set

    fun show() {
        val input = EditText(context)
        input.setHint(R.string.p09_verify_code_hint)
        dialog = AlertDialog.Builder(context)
            .setView(input)
            .setCancelable(false)
            .setPositiveButton(R.string.hc_btn_ensure) { _, _ -> listener.onConfirm(input.text.toString()) }
            .setNegativeButton(R.string.hc_public_cancel) { _, _ -> listener.onCancel() }
            .show()
    }
}
