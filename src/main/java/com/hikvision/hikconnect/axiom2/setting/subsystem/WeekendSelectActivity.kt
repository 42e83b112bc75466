package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar

/**
 * The days of the subsystem's weekend exception (intent_week_list, intent_week_selected_list).
 * The subsystem setting screen opens it for a result; only the screen itself is here.
 */
class WeekendSelectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this)
        titleBar.showBackButton()
        setContentView(titleBar)
    }
}
