package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar

/**
 * Picks a time in seconds (EXTRA_SELECT_TIME within EXTRA_RANGE_MIN..EXTRA_RANGE_MAX).
 * The subsystem setting screen opens it for a result; only the screen itself is here.
 */
class TimeSelectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this)
        titleBar.showBackButton()
        setContentView(titleBar)
    }
}
