package com.hikvision.hikconnect.convergence.page.site

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.complete.CompleteProcessController
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager

/**
 * The step after a device is added that tells the user to put it into an installer's site
 * (CompleteProcessController's SITE_GUIDE; the device serial in EXTRA_DEVICE_SERIAL). Next ends the
 * step: the process goes on for a device the app keeps, else the page just closes.
 */
@Route(path = "/convergence/AddDeviceToSiteGuide")
class AddDeviceToSiteGuideActivity : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device_to_site_guide)
        deviceSerial = intent.getStringExtra(EXTRA_DEVICE_SERIAL).orEmpty()
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.p04_site_guide_title)
            addBackButton()
        }
        findViewById<TextView>(R.id.site_guide_tip_tv).text = getString(R.string.p04_site_guide_tip, deviceSerial)
        findViewById<View>(R.id.site_guide_next_btn).setOnClickListener { next() }
    }

    private fun next() {
        val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        if (device != null) {
            CompleteProcessController.startNextStep(CompleteProcessController.SimpleSetItem.SITE_GUIDE, this, device, 0)
        } else {
            finish()
        }
    }

    companion object {
        const val EXTRA_DEVICE_SERIAL = "com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"
    }
}
