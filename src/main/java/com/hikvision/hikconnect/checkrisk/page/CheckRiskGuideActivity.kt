package com.hikvision.hikconnect.checkrisk.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.checkrisk.aroute.impl.CheckRiskCommonApiImpl
import com.hikvision.hikconnect.checkrisk.event.CheckRiskFinishEvent
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import org.greenrobot.eventbus.EventBus

/**
 * The security-risk guide of the device in EXTRA_DEVICE_SERIAL, opened when a query reports it at risk:
 * the device stays marked at risk (its card shows the tag, its actions lead here) until the user
 * confirms the check; then CheckRiskFinishEvent tells the pages to look at the device again.
 */
@Route(path = "/check/risk/guidePage")
class CheckRiskGuideActivity : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_risk_guide)
        deviceSerial = intent.getStringExtra(EXTRA_DEVICE_SERIAL).orEmpty()
        if (deviceSerial.isNotEmpty()) CheckRiskCommonApiImpl.riskDevices.add(deviceSerial)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.p06_check_risk_title)
            addBackButton()
        }
        findViewById<TextView>(R.id.check_risk_tip_tv).text = getString(R.string.p06_check_risk_tip, deviceSerial)
        findViewById<View>(R.id.check_risk_done_btn).setOnClickListener {
            CheckRiskCommonApiImpl.riskDevices.remove(deviceSerial)
            EventBus.getDefault().post(CheckRiskFinishEvent())
            finish()
        }
    }

    companion object {
        const val EXTRA_DEVICE_SERIAL = "com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"
    }
}
