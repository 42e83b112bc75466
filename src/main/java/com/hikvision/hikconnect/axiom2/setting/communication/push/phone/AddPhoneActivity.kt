package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * Takes a new phone number for the free slot in AppSession.currentPhoneAdvanced and returns it
 * (EXTRA_PHONE_NO) to the push screen, which opens its advanced settings next.
 */
class AddPhoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_phone_axiom2_component)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val number = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            if (number.isEmpty()) return@setOnClickListener
            setResult(Activity.RESULT_OK, Intent().putExtra("com.hikvision.hikconnect.EXTRA_PHONE_NO", number))
            finish()
        }
    }
}
