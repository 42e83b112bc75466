/*
 * A tap on activate hands the typed password to the presenter, which answers in onActivateResult.
 * Where platform access is available but off, a second presenter call follows, and it answers in
 * onSubmitSuccess or showSubmitError. The password is kept between the two calls so that
 * finishActivated can return it.
 */
package com.hikvision.hikconnect.add.component.activate

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.add.component.activate.ActivateContract.ActivateResult
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.ys.pub.ap.ApDeviceInfo
import com.hikvision.ys.pub.sadp.SadpDeviceInfo
import unnamed.ActivateIsapiPresenter
import unnamed.ActivateView
import unnamed.AddConfigManager
import unnamed.R

/**
 * Activates a device found on the local network (extra key_sadp_device_info) with the admin password the
 * user enters, turns on its platform access where it has it off, and returns (result 2) the password as
 * "adminPassword".
 */
@Route(path = "/addComponentModule/device/active")
class DeviceActivateActivity : BaseActivity(), ActivateView {

    private lateinit var sadpDeviceInfo: SadpDeviceInfo
    private lateinit var presenter: ActivateIsapiPresenter
    private var activatedPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_activate)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_device_activate)
        titleBar.addBackButton()
        // A missing or differently typed extra makes this non-null cast throw, so the caller must
        // supply it.
        sadpDeviceInfo = intent.getSerializableExtra("key_sadp_device_info") as SadpDeviceInfo
        val device = ApDeviceInfo(
            AddConfigManager.getInstance().deviceSerial,
            sadpDeviceInfo.fullSerialNo,
            sadpDeviceInfo.ipV4Address,
            sadpDeviceInfo.httpPort
        )
        presenter = ActivateIsapiPresenter(device, this)
        findViewById<android.view.View>(R.id.activate_btn).setOnClickListener {
            presenter.activate(findViewById<EditText>(R.id.activate_password_et).text.toString())
        }
    }

    override fun showActivateLoading() {
        showWaitingDialog()
    }

    /**
     * Any resultCode other than 1 shows a toast and leaves the page open for another try;
     * errorCode 2020 picks the risky-password text.
     */
    override fun onActivateResult(result: ActivateResult, serialNo: String?, password: String) {
        if (result.resultCode != 1) {
            showToast(if (result.errorCode == 2020) R.string.p09_activate_risk_password else R.string.p09_activate_failed)
            return
        }
        activatedPassword = password
        // For example, enableHCPlatform 1 with isOpenHCPlatform 0 submits; isOpenHCPlatform 1, or
        // enableHCPlatform 0, finishes at once.
        if (sadpDeviceInfo.enableHCPlatform == 1 && sadpDeviceInfo.isOpenHCPlatform != 1) {
            presenter.submit(AddConfigManager.getInstance().verifyCode, password)
        } else {
            finishActivated()
        }
    }

    /**
     * The page stays open, and the device is already activated.
     */
    override fun showSubmitError(errorCode: Int) {
        showToast(R.string.p09_platform_access_failed)
    }

    override fun onSubmitSuccess() {
        finishActivated()
    }

    private fun finishActivated() {
        // The result code is 2, not RESULT_OK.
        setResult(2, Intent().putExtra("adminPassword", activatedPassword))
        finish()
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }
}
