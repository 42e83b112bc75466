package com.hikvision.hikconnect.axiom2.webconfig.hybrid.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The panel's web configuration page of one kind (Axiom2Service.WebConfigConst.WEB_*: ARC, UPnP,
 * camera management, intercom service, ...). Smallest screen: its title names the page kind.
 */
class WebConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p02_setting_target)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton { onBackPressed() }
        val titleResId = when (intent.getIntExtra(EXTRA_PAGE_TYPE, 0)) {
            2 -> R.string.p02_setting_receive_alarm_center
            3 -> R.string.p02_setting_upnp
            4 -> R.string.p02_setting_ipc_management
            5 -> R.string.p02_setting_intercom_service
            else -> 0
        }
        if (titleResId != 0) titleBar.setTitle(titleResId)
    }

    companion object {
        const val EXTRA_PAGE_TYPE = "web_page_type"

        /** Opens the web configuration page [pageType] (a WebConfigConst.WEB_* value). */
        @JvmStatic
        fun start(context: Context, pageType: Int) {
            context.startActivity(Intent(context, WebConfigActivity::class.java).putExtra(EXTRA_PAGE_TYPE, pageType))
        }
    }
}
