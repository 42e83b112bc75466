package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * Settings of one remote control (keyfob) of the panel, opened with its id and the flag of the screen
 * that opens it (1: after an add, 2: from the device list, 3: from a user, 4: after an add for a
 * user). Only the screen that opens.
 */
class RemoteCtrlSettingActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(
            id: Int?, context: Context, flag: Int, name: String?, seq: String? = null,
            extDeviceId: String? = null, model: String? = null
        ) {
            val i = Intent(context, RemoteCtrlSettingActivity::class.java)
            id?.let { i.putExtra("remote_ctrl_id_key", it) }
            i.putExtra("flag_key", flag)
            i.putExtra("remote_ctrl_name", name)
            i.putExtra("remote_ctrl_seq", seq)
            i.putExtra("ext_device_id_key", extDeviceId)
            model?.let { i.putExtra("remote_ctrl_model", it) }
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("remote_ctrl_name") })
    }
}
