/*
 * Tells the user which installer and which shared service provider have access, using names and
 * logo URLs passed as intent extras. It fills one instructions sentence with both names, each
 * tagged with its role string. It also shows each name and logo on its own and closes on the
 * acknowledge button.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity

class AuthorizedProviderIntroActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.authorized_provider_info_layout)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitleText(getString(R.string.instructions))

        // Any of these four extras may be absent, in which case getStringExtra gives null.
        val installerName =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME")
        val installerLogoUrl =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO")
        val serviceProviderName =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME")
        val serviceProviderLogoUrl =
            intent.getStringExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO")

        // orEmpty keeps a missing name from printing as the word null; for example, installer name
        // "A" becomes "A(" plus the installer label plus ")", and a missing name leaves just the
        // bracketed label.
        findViewById<TextView>(R.id.provider_detail_instructions_tv)
            ?.text = getString(
            R.string.provider_detail_instructions,
            "${installerName.orEmpty()}(${getString(R.string.installer)})",
            "${serviceProviderName.orEmpty()}(${getString(R.string.installer_shared_key)})"
        )

        // Unlike the sentence, these views take the raw extras, so a missing name leaves the view
        // blank.
        findViewById<TextView>(R.id.provider_name)
            ?.text = serviceProviderName

        findViewById<TextView>(R.id.installer_name)
            ?.text = installerName

        // Placeholder and error use the same drawable, so a missing or broken logo URL ends on the
        // default installer logo.
        Glide.with(this)
            .load(installerLogoUrl)
            .placeholder(R.drawable.img_installer_logo)
            .error(R.drawable.img_installer_logo)
            .into(findViewById<ImageView>(R.id.installer_logo))
        Glide.with(this)
            .load(serviceProviderLogoUrl)
            .placeholder(R.drawable.img_installer_logo)
            .error(R.drawable.img_installer_logo)
            .into(findViewById<ImageView>(R.id.provider_logo))
        findViewById<TextView>(R.id.i_know_btn)?.setOnClickListener {
            onKnowButtonClick(it)
        }
    }

    private fun onKnowButtonClick(view: View) {
        finish()
    }
}
