/*
 * Shows the generic network-configuration failure text under a title bar with only a back button;
 * it reads no extras.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The AP (hotspot) configuration failure page. */
class ApNetConfigFailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p09_net_config_fail)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        // The tip is a fixed string, with no reset link.
        findViewById<TextView>(R.id.tv_fail_tip).setText(R.string.p09_net_config_fail)
    }
}
