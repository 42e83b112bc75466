package com.hikvision.hikconnect.axiom2.setting.system.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The screen that picks the wireless receiver a new device is registered on. mode tells what the
 * pick is for (1: a card of a user, 2: a device to add); the device's serial, model and type and
 * the user id are carried on.
 */
class WirelessReceiverSelectActivity : BaseActivity() {

    var mode = 0
    var serial: String? = null
    var deviceModel: String? = null
    var deviceType: String? = null
    var userId: Int? = null

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            mode: Int,
            serial: String? = null,
            model: String? = null,
            deviceType: String? = null,
            userId: Int? = null
        ) {
            val intent = Intent(context, WirelessReceiverSelectActivity::class.java)
            intent.putExtra("mode_key", mode)
            intent.putExtra("device_id_key", serial)
            intent.putExtra("device_model_key", model)
            intent.putExtra("device_type_key", deviceType)
            if (userId != null) intent.putExtra("user_id_key", userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wireless_receiver_select_axiom2_component)
        mode = intent.getIntExtra("mode_key", 0)
        serial = intent.getStringExtra("device_id_key")
        deviceModel = intent.getStringExtra("device_model_key")
        deviceType = intent.getStringExtra("device_type_key")
        if (intent.hasExtra("user_id_key")) userId = intent.getIntExtra("user_id_key", -1)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.p03_select_receiver)
    }
}
