/*
 * Builds the push setting screen: it wires the switch to its listener, creates the presenter and
 * asks for the server's setting. The presenter reports back through showPushConfig and
 * showLoadFailed. onDestroy clears the presenter's subscriptions.
 */
package com.hikvision.hikconnect.msg.page.setting

import android.os.Bundle
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.library.view.SettingsItemLayout
import unnamed.MessageSettingsSwitchListener

/**
 * The message settings, opened from the message tab: whether messages are pushed to this phone. The switch
 * shows the server's setting; a change is written at once (MessageSettingsSwitchListener).
 */
class MessageMainSettingsActivity : BaseActivity() {

    /**
     * Set in onCreate; reading it earlier, including through getPresenter, throws.
     */
    private lateinit var presenter: MessageMainSettingsPresenter
    lateinit var pushSwitchItem: SettingsItemLayout
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_main_settings)
        findViewById<android.view.View>(R.id.iv_message_settings_back).setOnClickListener { finish() }
        pushSwitchItem = findViewById(R.id.message_push_switch_item)
        pushSwitchItem.setTitle(R.string.message_push_switch)
        pushSwitchItem.listener = MessageSettingsSwitchListener(this)
        presenter = MessageMainSettingsPresenter(this)
        // Until the answer arrives, the switch keeps its layout default.
        presenter.loadPushConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending requests, so later answers no longer reach this finished screen.
        presenter.clearSubscriptions()
    }

    fun showPushConfig(enabled: Boolean) = pushSwitchItem.setChecked(enabled)

    fun showLoadFailed() = pushSwitchItem.showRetry()

    companion object {
        // Gives code outside this class access to the private presenter.
        @JvmStatic
        fun getPresenter(activity: MessageMainSettingsActivity): MessageMainSettingsPresenter = activity.presenter
    }
}
