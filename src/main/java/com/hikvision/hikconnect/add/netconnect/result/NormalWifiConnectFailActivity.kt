/*
 * Builds the failure tip from the fail text, a space and the reset-guide title, and makes only the
 * title clickable through ResetDeviceLinkSpan.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.ResetDeviceLinkSpan
import unnamed.R

/** The add flow's network-configuration failure page: its tip ends in a link to the reset guide. */
class NormalWifiConnectFailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p09_net_config_fail)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton()
        val fail = getString(R.string.p09_net_config_fail)
        val link = getString(R.string.p09_reset_device_title)
        val text = SpannableString("$fail $link")
        // fail.length + 1 skips the joining space, so a 10-character fail text puts the link from
        // index 11 to the end of the text.
        text.setSpan(ResetDeviceLinkSpan(this), fail.length + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_fail_tip).apply {
            this.text = text
            // LinkMovementMethod lets taps on the span reach its click handling.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
