package com.hikvision.hikconnect.axiom2.setting.usermanage.card

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * Settings of one card of a panel user, opened with card_id_key, card_name, card_id (its number),
 * card_type and from_flag_key (1: after an add, 2: from the user). Only the screen that opens.
 */
class CardSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("card_name") })
    }
}
