/*
 * Shows the bound installer's details on one screen. onCreate reads the BindInstallerPageInfo
 * parcel from the launching intent and sets a title bar with a back button. It then fills six text
 * views through show, which hides any view whose value is null or empty. With no parcel at all,
 * every row is hidden and only the title bar remains.
 */
package com.hikvision.hikconnect.convergence.page.trust

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The installer (service provider) the account is bound to (OldConvergencePageService.bindInstallerPage
 * opens it with BIND_INSTALLER_INFO): its company, description and contacts; a detail it lacks is not shown.
 */
@Route(path = "/convergence/installer")
class InstallerInfoActivity : BaseActivity() {

    var installerPageInfo: BindInstallerPageInfo? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_installer_info)
        installerPageInfo = intent.getParcelableExtra(EXTRA_INSTALLER_INFO)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.p04_installer_title)
            addBackButton()
        }
        val info = installerPageInfo
        show(R.id.installer_company_tv, info?.companyName)
        show(R.id.installer_desc_tv, info?.desc)
        // The installer's own email is used when it is non-empty. A null or empty installerEmail
        // falls back to the general email field instead.
        show(R.id.installer_email_tv, info?.installerEmail?.takeIf { it.isNotEmpty() } ?: info?.email)
        show(R.id.installer_phone_tv, info?.phone)
        show(R.id.installer_address_tv, info?.address)
        show(R.id.installer_web_tv, info?.webAddress)
    }

    private fun show(id: Int, text: String?) {
        findViewById<TextView>(id).apply {
            this.text = text
            // GONE rather than INVISIBLE, so a missing detail leaves no blank gap in the layout.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        const val EXTRA_INSTALLER_INFO = "com.hikvision.hikconnect.BIND_INSTALLER_INFO"
    }
}
