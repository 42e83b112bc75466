/*
 * Shows a field for a picture verification code and returns it to the activity that started this
 * screen. Confirming hands the trimmed text back as a RESULT_OK result and finishes.
 */
package com.hikvision.hikconnect.account.verifycode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.ImageVerifyCodeTextWatcher
import unnamed.R

/**
 * The picture verification-code screen: its code field's delete icon follows the text (ImageVerifyCodeTextWatcher)
 * and clears it; the typed code goes back to the caller (EXTRA_VERIFY_CODE).
 */
class ImageVerifyCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_verify_code)
        val codeField = findViewById<EditText>(R.id.image_verify_code_et)
        codeField.addTextChangedListener(ImageVerifyCodeTextWatcher(this))
        findViewById<android.view.View>(R.id.delete_image).setOnClickListener { codeField.setText("") }
        findViewById<android.view.View>(R.id.image_verify_code_confirm).setOnClickListener {
            // Trimming means surrounding spaces are never returned, so "  ab12 " comes back as
            // "ab12".
            val code = codeField.text.toString().trim()
            // A blank or whitespace-only entry trims to empty. The click is then ignored: no
            // result is set and the screen stays open.
            if (code.isEmpty()) return@setOnClickListener
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_VERIFY_CODE, code))
            finish()
        }
    }

    companion object {
        /**
         * The caller reads the returned code from the result Intent under this key.
         */
        const val EXTRA_VERIFY_CODE = "com.hikvision.hikconnect.EXTRA_VERIFY_CODE"
    }
}
