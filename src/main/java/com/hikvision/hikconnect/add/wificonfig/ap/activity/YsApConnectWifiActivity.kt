package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.hikvision.hikconnect.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.AddConfigManager
import unnamed.ApConfigParams
import unnamed.DeviceVerifyCodeWrapper
import unnamed.R
import unnamed.VerifyCodeCallback

/**
 * The YS hotspot configuration's first page: the device's verification code is needed to reach it; the
 * add flow's code is used, else the user enters it. With the code it goes on to the Wi-Fi input page, which
 * hands the network on to the network configuration.
 */
class YsApConnectWifiActivity : BaseActivity() {

    lateinit var inputDeviceVerifyCodeWrapper: DeviceVerifyCodeWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_ys_ap_connect)
        titleBar.addBackButton()
        inputDeviceVerifyCodeWrapper = DeviceVerifyCodeWrapper(this, VerifyCodeCallback(this))
        val flowCode = AddConfigManager.getInstance().verifyCode
        if (TextUtils.isEmpty(flowCode)) {
            inputDeviceVerifyCodeWrapper.show()
        } else {
            ApConfigParams.getInstance().verifyCode = flowCode
            onVerifyCodeEntered()
        }
    }

    fun onVerifyCodeCancelled() {
        finish()
    }

    fun onVerifyCodeEntered() {
        AddConfigManager.getInstance().verifyCode = ApConfigParams.getInstance().verifyCode ?: ""
        startActivity(Intent(this, ApInputWifiInfoActivity::class.java))
        finish()
    }
}
