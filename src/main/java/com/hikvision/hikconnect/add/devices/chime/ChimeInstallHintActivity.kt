/*
 * Shows the chime installation hint with a titled bar and back button; the next button moves on to
 * the device reset hint screen without passing any extras.
 */
package com.hikvision.hikconnect.add.devices.chime

import android.content.Intent
import android.os.Bundle
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import kotlinx.android.synthetic.main.activity_chime_install_hint.*
import unnamed.R

/**
 * @ClassName: ChimeInstallHintActivity
 * @Description: 铃铛安装提示页面
 */
internal class ChimeInstallHintActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chime_install_hint)
        title_bar.setTitle(R.string.add_chime_title)
        title_bar.addBackButton()
        next_btn.setOnClickListener { openResetDeviceHint() }
    }

    /**
     * This screen is not finished, so back from the reset hint returns here.
     */
    private fun openResetDeviceHint() {
        startActivity(Intent(this@ChimeInstallHintActivity, ResetDeviceHintActivity::class.java))
    }
}
