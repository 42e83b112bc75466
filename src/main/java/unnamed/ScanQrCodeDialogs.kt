/*
 * Handles the two buttons of the password dialog shown for a scanned device QR code. Confirm
 * compares the typed text with the password looked up from the scanned text. On a match it fetches
 * the server time, builds a timestamped device list and opens either the result screen or an error
 * screen. Empty or wrong input instead marks the field with an error hint. Cancel clears the field
 * and resumes scanning.
 */
@file:JvmName("ScanQrCodeDialogs")

package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.dalsabex.mobileutility.MobileUtility
import com.hikvision.hikconnect.library.view.CommonEditText
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeErrorActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity
import java.io.Serializable

fun onConfirmClick(editText: CommonEditText, tvHint: TextView, text: String, activity: Activity, dialog: DialogInterface, which: Int) {
    val str = editText.getText().toString()
    if (!TextUtils.isEmpty(str)) {
        // Throws NullPointerException, before any password lookup, when the initializer has no
        // instance.
        MobileUtilityInitializer.getInstance() ?: throw NullPointerException()
        val deviceQRPassword = MobileUtility.getInstance().findQRPassword(text)
        if (deviceQRPassword.equals(str)) {
            // The first callback shows a waiting dialog on a BaseActivity; the second gets the
            // server time used to stamp the device list.
            ServerTimeClient.fetchServerTime(
                {
                    (activity as BaseActivity?)?.showWaitingDialog()
                },
                { serverTime: Long ->
                    (activity as BaseActivity?)?.dismissWaitingDialog()
                    dialog.dismiss()
                    val deviceListExWithTimeStamp = MobileUtility.getInstance().getDeviceListExWithTimeStamp(
                        text,
                        str,
                        serverTime
                    )
                    val arrayList = LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(deviceListExWithTimeStamp)
                    // An empty list opens the error screen and keeps this activity open; a
                    // non-empty one opens the result screen and finishes this activity.
                    if (arrayList.isEmpty()) {
                        val QR_is_invalid = activity.getString(R.string.qr_is_invalid)
                        val intent = Intent(activity, ScanCodeErrorActivity::class.java)
                        intent.putExtra("KEY_CUSTOM_DES", QR_is_invalid)
                        activity.startActivity(intent)
                    } else {
                        val intent2 = Intent(activity, ScanResultActivity::class.java)
                        intent2.putExtra("scanlist", arrayList as Serializable)
                        activity.startActivity(intent2)
                        activity.finish()
                    }
                }
            )
            return
        } else {
            editText.showError()
            tvHint.setText(R.string.common_passwd_error)
            tvHint.setTextColor(activity.getResources().getColor(R.color.c1))
            return
        }
    }
    // Reached only for empty input; the mismatch branch returns after showing the same error.
    editText.showError()
    tvHint.setText(R.string.common_passwd_error)
    tvHint.setTextColor(activity.getResources().getColor(R.color.c1))
}

fun onCancelClick(editText: CommonEditText, tvHint: TextView, activity: Activity, dialog: DialogInterface, which: Int) {
    editText.setText("")
    // Color c4 replaces the c1 error color that onConfirmClick sets.
    tvHint.setTextColor(activity.getResources().getColor(R.color.c4))
    (activity as ScanCodeActivity).resumeScan()
}
