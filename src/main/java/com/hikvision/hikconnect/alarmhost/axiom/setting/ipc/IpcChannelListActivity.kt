package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/** The video inputs of a linked network camera (key_channel_num of them) to pick the channel's from. */
class IpcChannelListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = (1..intent.getIntExtra("key_channel_num", 0)).joinToString("\n")
        })
    }
}
