package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.R

/**
 * Whether the edited phone slot is told about events only inside its week plan. Extra
 * "intent_from_type": 2 edits the calls, 3 the text messages. Saving writes the switch into the
 * slot's settings (AppSession.phoneAdvanced) and returns RESULT_OK.
 */
class PushTimeSettingActivity : BaseActivity() {

    /** The settings this screen edits, or null when the slot has none of this kind. */
    val target: MessageSendPhoneAdvancedInfo.EventSwitches?
        get() {
            val slot = AppSession.getInstance().phoneAdvanced ?: return null
            return when (intent.getIntExtra("intent_from_type", 0)) {
                2 -> slot.call
                3 -> slot.message
                else -> null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_time_setting_axiom2_component)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p02_custom_push_time)
        titleBar.addBackButton()
        val box = findViewById<CheckBox>(R.id.cb_time_filter)
        box.isChecked = target?.timeFilterEnabled == true
        findViewById<android.view.View>(R.id.tv_save).setOnClickListener {
            target?.timeFilterEnabled = box.isChecked
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
