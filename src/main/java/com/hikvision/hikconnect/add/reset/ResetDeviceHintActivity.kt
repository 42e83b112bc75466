package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo
import com.hikvision.hikconnect.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.YsApConnectWifiActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import unnamed.AddConfigManager
import unnamed.ApConfigLauncher
import unnamed.R

/**
 * The add flow's "reset the device first" hint page. Next goes on to the network configuration the flow
 * chose: the AP (hotspot) configuration, the YS hotspot connection, the Wi-Fi input page (a configuration that
 * hands the device the Wi-Fi), or the network-configuration page.
 */
class ResetDeviceHintActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_reset_device_title)
        titleBar.addBackButton()
        val next = findViewById<View>(R.id.reset_hint_next_btn)
        next.visibility = View.VISIBLE
        next.setOnClickListener { onNext() }
    }

    private fun onNext() {
        val config = AddConfigManager.getInstance()
        when (config.netConfigType) {
            NetConfigType.AP_MODE -> ApConfigLauncher.startApConfig(
                this,
                ApConfigInfo(config.deviceSerial, config.verifyCode, config.deviceType, config.purpose)
            )
            NetConfigType.YS_AP_MODE -> startActivity(Intent(this, YsApConnectWifiActivity::class.java))
            NetConfigType.SMART_CONFIG, NetConfigType.QRCODE_BITMAP ->
                startActivity(Intent(this, ApInputWifiInfoActivity::class.java))
            else -> ARouter.getInstance().build("/addModule/device/add/smart").navigation(this)
        }
    }
}
