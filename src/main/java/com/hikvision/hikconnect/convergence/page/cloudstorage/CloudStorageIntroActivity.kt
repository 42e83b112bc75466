/*
 * Shows the cloud storage intro screen and sends its single action button to one of two SaaS React
 * pages. At creation it copies CloudServiceFragment.hasInstaller into showInstaller once. The
 * button label and the click target both read that same copy, so the text and the destination
 * always match.
 */
package com.hikvision.hikconnect.convergence.page.cloudstorage

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.base.frame.BaseImmersiveActivity
import com.hikvision.hikconnect.convergence.page.main.CloudServiceFragment
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.arouter.reactnative.SaasReactService
import unnamed.R

class CloudStorageIntroActivity : BaseImmersiveActivity() {

    /**
     * Copied once in onCreate, so later changes to CloudServiceFragment.hasInstaller are not seen
     * by an open screen.
     */
    private var showInstaller = false

    override fun getTitleBar(): TitleBar? {
        return findViewById(R.id.title_bar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showInstaller = CloudServiceFragment.hasInstaller
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // The back button added to the left layout only finishes this activity.
        titleBar.addButton(titleBar.leftLayout, 0) {
            onBackButtonClick(it)
        }
        findViewById<AppCompatButton>(R.id.show_installer_btn).text =
            if (showInstaller) resources.getString(R.string.saas_see_my_installer) else {
                resources.getString(R.string.saas_trust_my_device)
            }
        findViewById<AppCompatButton>(R.id.show_installer_btn)
            .setOnClickListener { onInstallerButtonClick(it) }
    }

    private fun onBackButtonClick(view: View) {
        finish()
    }

    private fun onInstallerButtonClick(view: View) {
        if (showInstaller) {
            ARouter.getInstance().navigation(SaasReactService::class.java).toSssSMyInstallersPage(this)
        } else {
            ARouter.getInstance().navigation(SaasReactService::class.java).toSaaSSelectNewTrustDeviceList(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_storage_intro
    }
}
