package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar

/**
 * The zones linked to the subsystem (intent_sub_linked_area); its result is result_sub_linked_area.
 * The subsystem setting screen opens it for a result; only the screen itself is here.
 */
class LinkedAreaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this)
        titleBar.showBackButton()
        setContentView(titleBar)
    }
}
