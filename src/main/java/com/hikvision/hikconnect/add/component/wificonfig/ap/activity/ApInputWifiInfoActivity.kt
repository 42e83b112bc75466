package com.hikvision.hikconnect.add.component.wificonfig.ap.activity

import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.ys.pub.wifi.StringUtils
import unnamed.ApConfigHolder
import unnamed.R
import unnamed.WifiBizUtil

/**
 * The add flow's page where the Wi-Fi for the device is entered (the network the phone is on is filled in).
 * It reports the device it configures (ApConfigHolder.apConfigInfo) to the add flow; next hands the network
 * name and password on to the network configuration (`key_wifi_ssid`, `key_wifi_password`), which comes back
 * here when the user wants to enter them again.
 */
class ApInputWifiInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ap_input_wifi_info)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_ap_input_wifi)
        titleBar.addBackButton()
        ApConfigHolder.apConfigInfo?.let { ApConfigHolder.infoCallback?.onApConfigInfo(it) }
        @Suppress("DEPRECATION")
        val current = WifiBizUtil.wifiManagerLazy.value.connectionInfo?.ssid
        if (!current.isNullOrEmpty() && current != UNKNOWN_SSID) {
            findViewById<EditText>(R.id.wifi_ssid_et).setText(StringUtils.removeQuotation(current))
        }
        findViewById<android.view.View>(R.id.wifi_next_btn).setOnClickListener { onNext() }
    }

    private fun onNext() {
        val ssid = findViewById<EditText>(R.id.wifi_ssid_et).text.toString().trim()
        if (ssid.isEmpty()) {
            showToast(R.string.p09_wifi_name_empty)
            return
        }
        ARouter.getInstance().build("/addModule/device/add/smart")
            .withString("key_wifi_ssid", ssid)
            .withString("key_wifi_password", findViewById<EditText>(R.id.wifi_password_et).text.toString())
            .navigation(this)
    }

    companion object {
        /** What Android reports as the network name when it can't tell it. */
        private const val UNKNOWN_SSID = "<unknown ssid>"
    }
}
