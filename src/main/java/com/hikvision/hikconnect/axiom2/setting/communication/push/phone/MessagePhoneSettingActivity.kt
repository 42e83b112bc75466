package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/** The advanced push settings of one phone number (EXTRA_PHONE_NO); "is_from_add_key" when it was just added. */
class MessagePhoneSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_phone_setting_axiom2_component)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.tv_phone_no).text = intent.getStringExtra(EXTRA_PHONE_NO)
    }

    companion object {
        private const val EXTRA_PHONE_NO = "com.hikvision.hikconnect.EXTRA_PHONE_NO"

        @JvmStatic
        fun start(activity: Activity, phoneNo: String?, requestCode: Int, isFromAdd: Boolean) {
            val intent = Intent(activity, MessagePhoneSettingActivity::class.java)
            intent.putExtra(EXTRA_PHONE_NO, phoneNo)
            intent.putExtra("is_from_add_key", isFromAdd)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
