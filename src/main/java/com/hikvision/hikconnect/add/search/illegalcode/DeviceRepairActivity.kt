package com.hikvision.hikconnect.add.search.illegalcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import unnamed.ParcelUtils
import unnamed.R

/**
 * Repairs a device whose serial the cloud reports as illegal (extra key_serial_no): once the user has
 * repaired it, the device is searched for again until the cloud knows it; it returns the device ("data").
 */
class DeviceRepairActivity : BaseActivity(), DeviceRepairPresenter.DeviceRepairView {

    private lateinit var presenter: DeviceRepairPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_repair)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_device_repair)
        titleBar.addBackButton()
        presenter = DeviceRepairPresenter(this, intent.getStringExtra("key_serial_no") ?: "")
        findViewById<View>(R.id.device_repair_search_btn).setOnClickListener {
            showWaitingDialog()
            presenter.startSearch()
        }
    }

    override fun onDeviceFound(info: SearchDeviceInfo) {
        dismissWaitingDialog()
        setResult(Activity.RESULT_OK, Intent().putExtra("data", ParcelUtils.wrap(info)))
        finish()
    }

    override fun onSearchCanceled() {
        dismissWaitingDialog()
    }

    override fun onBackPressed() {
        presenter.stopSearch()
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
