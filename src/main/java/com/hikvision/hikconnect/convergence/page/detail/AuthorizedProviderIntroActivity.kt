package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.DrawableRes3
import unnamed.IdRes5
import unnamed.LayoutRes4
import unnamed.StringRes

class AuthorizedProviderIntroActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes4.authorized_provider_info_layout)

        findViewById<TitleBar>(IdRes5.title_bar).addBackButton()
        findViewById<TitleBar>(IdRes5.title_bar).setTitleText(getString(StringRes.instructions))

        // Any of these four extras may be absent and come back null.
        val installerName =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME")
        val installerLogoUrl =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO")
        val serviceProviderName =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME")
        val serviceProviderLogoUrl =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO")

        // Each name is followed by its role label in parentheses, for example "name(installer
        // label)". The safe calls skip views the layout does not contain.
        findViewById<TextView>(IdRes5.provider_detail_instructions_tv)
            ?.text = getString(
            StringRes.provider_detail_instructions,
            "${installerName.orEmpty()}(${getString(StringRes.installer)})",
            "${serviceProviderName.orEmpty()}(${getString(StringRes.installer_shared_key)})"
        )

        findViewById<TextView>(IdRes5.provider_name)
            ?.text = serviceProviderName

        findViewById<TextView>(IdRes5.installer_name)
            ?.text = installerName

        // Placeholder and error use the same default logo, so the slot never shows blank while
        // loading or after a failed load.
        Glide.with(this)
            .load(installerLogoUrl)
            .placeholder(DrawableRes3.img_installer_logo)
            .error(DrawableRes3.img_installer_logo)
            .into(findViewById<ImageView>(IdRes5.installer_logo))
        Glide.with(this)
            .load(serviceProviderLogoUrl)
            .placeholder(DrawableRes3.img_installer_logo)
            .error(DrawableRes3.img_installer_logo)
            .into(findViewById<ImageView>(IdRes5.provider_logo))
        // Dismissing only closes the screen. Nothing is recorded.
        findViewById<TextView>(IdRes5.i_know_btn)?.setOnClickListener {
            onKnowButtonClick(it)
        }
    }

    private fun onKnowButtonClick(view: View) {
        finish()
    }
}
