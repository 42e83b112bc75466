package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar

/**
 * The holidays of the subsystem's holiday exception (EXTRA_HOLIDAY_CFG_LIST).
 * The subsystem setting screen opens it for a result; only the screen itself is here.
 */
class HolidayManagementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this)
        titleBar.showBackButton()
        setContentView(titleBar)
    }
}
