package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar

/**
 * The external devices linked to the subsystem (EXTRA_ID, EXTRA_SUBSYS_LIST).
 * The subsystem setting screen opens it for a result; only the screen itself is here.
 */
class LinkedExtDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this)
        titleBar.showBackButton()
        setContentView(titleBar)
    }
}
