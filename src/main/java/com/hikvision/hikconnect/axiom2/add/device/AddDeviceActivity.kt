package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The screen that adds one device to the panel: it is opened with the device's serial
 * (device_id_key), type and model and the user it belongs to (user_id_key, for cards).
 */
class AddDeviceActivity : BaseActivity() {

    var serial: String? = null
    var deviceType: String? = null
    var deviceModel: String? = null
    var userId: Int? = null

    companion object {
        @JvmStatic
        fun start(context: Context, serial: String?, model: String?, type: String?, userId: Int? = null) {
            val intent = Intent(context, AddDeviceActivity::class.java)
            intent.putExtra("device_id_key", serial)
            intent.putExtra("device_type_key", type)
            intent.putExtra("device_model_key", model)
            if (userId != null && userId != -1) intent.putExtra("user_id_key", userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device_axiom2_component)
        serial = intent.getStringExtra("device_id_key")
        deviceType = intent.getStringExtra("device_type_key")
        deviceModel = intent.getStringExtra("device_model_key")
        if (intent.hasExtra("user_id_key")) userId = intent.getIntExtra("user_id_key", -1)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.p03_add_device)
        findViewById<TextView>(R.id.tv_serial).text = serial
    }
}
