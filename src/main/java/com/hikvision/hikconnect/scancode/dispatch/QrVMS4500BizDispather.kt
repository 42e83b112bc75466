/*
 * Asks for a password for the scanned string in a custom dialog. matchesFlags returns true for any
 * flags. The entered text, hint view, scanned string and activity go to onConfirmClick or
 * onCancelClick.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.app.Activity
import android.content.DialogInterface
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.TextView

import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.library.view.CommonEditText
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption

import unnamed.DialogBuilder
import unnamed.onCancelClick
import unnamed.onConfirmClick

class QrVMS4500BizDispather : AbstractDispatcher<String>() {

    override fun matchesFlags(flags: Int): Boolean {
        return true
    }


    override fun dispatch(activity: Activity, qrCodeOption: QRCodeOption) {
        // An empty or null scan returns before any view is inflated.
        if (this.data.isNullOrEmpty()) {
            return
        }
        val str = this.data!!
        // Inflated with no parent because the view becomes the dialog's custom view.
        val inflate = View.inflate(activity, R.layout.common_dialog_verify_editview_layout, null)
        val passwordText = inflate.findViewById<View>(R.id.password_text) as CommonEditText
        // Text input with the password variation, so the characters are masked.
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // LengthFilter(8) rejects input past 8 characters, including pasted text.
        passwordText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        // The width is sixteen times the text size in pixels; for example, a 14 px text size gives
        // a 224 px wide field.
        passwordText.setWidth((passwordText.textSize * 16).toInt())
        passwordText.setHint(R.string.kEnterPassword)
        val textViewHint = inflate.findViewById<View>(R.id.text_view_hint) as TextView

        // Confirm passes the entered field, its hint view and the scanned content to
        // onConfirmClick.
        val positive = DialogInterface.OnClickListener { dialog, which ->
            onConfirmClick(
                passwordText,
                textViewHint,
                str,
                activity,
                dialog,
                which
            )
        }
        // Cancel clears the input and hint through onCancelClick.
        val negative = DialogInterface.OnClickListener { dialog, which ->
            onCancelClick(passwordText, textViewHint, activity, dialog, which)
        }

        val builder = DialogBuilder.Builder(activity)
        // The builder is set as non-cancelable, so the two buttons are meant to be the way out of
        // the dialog.
        builder.cancelable = false
        builder.setTitle(R.string.hc_public_kPassword)
        builder.customView = inflate
        builder.setPositiveButton(R.string.hc_btn_ensure, positive)
        builder.setNegativeButton(R.string.hc_public_cancel, negative)
        builder.build().show()
    }
}
