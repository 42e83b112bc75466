package com.hikvision.hikconnect.add.devices.doorbell.ys

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * The electronic chime's ring-time page, opened from the install tips with key_device_id,
 * key_chime_type, key_chime_duration and key_page_from. Its settings are not in the tree: the page opens
 * with its title.
 */
class ChimeRingTimeSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chime_install_hint)
        findViewById<com.hikvision.hikconnect.library.view.TitleBar>(R.id.title_bar).apply {
            addBackButton()
            setTitle(R.string.chime_electronic_type)
        }
        findViewById<android.view.View>(R.id.next_btn).setOnClickListener { finish() }
    }
}
