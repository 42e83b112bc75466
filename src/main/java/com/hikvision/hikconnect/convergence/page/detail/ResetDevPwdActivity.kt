/*
 * Collects a new device password, checks it locally and starts a device password reset through one
 * of two requesters. onCreate locks the screen to portrait, wires the password field, the
 * visibility checkbox and the reset button, then reads the serial, SaaS, site and source ids from
 * the intent. When a source key was supplied, the reset button sends a remote-reset request with
 * no password; otherwise it sends a direct request carrying the password and the current account.
 * Both requests run on the requester's executor, with a callback that holds this activity.
 * onModifyPasswordResult then reports the outcome and either opens the message tab or shows a
 * network-anomaly dialog.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.unbind.activity.DeviceResetPresenter
import com.hikvision.hikconnect.convergence.widget.UnionEditText
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.BaseSaasAccountRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.RemoteResetDevicePwdRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ResetDevicePwdRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasModifyPasswordCallbackRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.hikvision.hikconnect.utils.Utils
import unnamed.AppHelpers
import unnamed.ConsumeRequester
import unnamed.DeviceResetView
import unnamed.DialogBuilder
import unnamed.ModifyPasswordCallbackRequester
import unnamed.RemoteResetDevicePwdRequester
import unnamed.RemoteResetPwdCallback
import unnamed.ResetDevicePwdRequester
import unnamed.ResetPwdCallback
import unnamed.ResetPwdTextWatcher
import unnamed.UserManager

class ResetDevPwdActivity : BaseActivity(), DeviceResetView {

    /**
     * These four start empty and stay empty when the intent fails AppHelpers.isIntentValid; an
     * empty sourceKey selects the direct reset path.
     */
    private var deviceSerial = ""
    private var saasId = ""
    private var siteId = ""
    private var sourceKey = ""

    private val presenter by lazy { DeviceResetPresenter(this) }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window is created in portrait from the start.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_dev_pwd_layout)
        findViewById<TitleBar>(R.id.titleBar).setTitleResId(R.string.reset_device_password)
        findViewById<TitleBar>(R.id.titleBar).addBackButton()
        findViewById<UnionEditText>(R.id.reset_password_et)?.addTextChangedListener(ResetPwdTextWatcher(this))
        findViewById<CheckBox>(R.id.reset_pwd_status_cb).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                onPasswordVisibilityChanged(buttonView, isChecked)
            }
        })
        // Checking the box after the listener is attached fires it only if the state changes; the
        // explicit toggle below makes sure masking is applied either way.
        findViewById<CheckBox>(R.id.reset_pwd_status_cb).isChecked = true
        // 设置密码输入框的默认显示状态
        // 根据CheckBox状态设置密码可见性
        togglePasswordVisibility()

        findViewById<Button>(R.id.reset_pwd_btn)
            .setOnClickListener { onResetButtonClick(it) }

        if (AppHelpers.isIntentValid(intent)) {
            deviceSerial = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SERIAL_NO") ?: ""
            saasId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SAAS_ID") ?: ""
            siteId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SITE_ID") ?: ""
            sourceKey = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_RESET_PWD_SOURCE_KEY") ?: ""
        }
    }

    private fun onResetButtonClick(view: View) {
        val str = findViewById<UnionEditText>(R.id.reset_password_et).text.toString()
        // s ends as 0 when the password passes and 1 when it fails; any nonzero value shows the
        // input hint toast.
        var s = 0
        if (!TextUtils.isEmpty(str)) {
            (str.length).let {
                // 长度8~16位，且至少包含两类字符（数字、小写、大写、其他）
                if (it in 8..16) {
                    var i = 0
                    var j = 0
                    var p = 0
                    var x = 0
                    if (it > 0) {
                        // Each character lands in exactly one bucket: digits in i, lowercase in j,
                        // uppercase in x, and everything else, non-ASCII letters included, in p.
                        for (c in str) {
                            if (c in '0'..'9') {
                                i += 1
                                continue
                            }
                            if (c in 'a'..'z') {
                                j += 1
                                continue
                            }
                            if (c in 'A'..'Z') {
                                x += 1
                                continue
                            }
                            p += 1
                        }
                    }
                    var kinds = if (i > 0) 1 else 0
                    if (j > 0) {
                        kinds++
                    }
                    if (x > 0) {
                        kinds++
                    }
                    // Counts the non-empty buckets, and two or more kinds pass: "abcd1234" has 2
                    // kinds, so s = 0; "abcdefgh" has 1 kind, so s = 1; a 17-character mix already
                    // failed on length.
                    s = if ((if (p > 0) kinds + 1 else kinds) > 1) 0 else 1
                } else {
                    s = 1
                }
            }
        } else {
            s = 1
        }
        if (s != 0) {
            showToast(R.string.hc_add_device_password_input_hint)
        } else {
            hideInputMethod()
            showWaitingDialog()
            // A non-empty source key selects the remote reset, whose request carries the short
            // serial, the site id as group and the source, but not the typed password.
            if (sourceKey.length > 0) {
                val request = RemoteResetDevicePwdRequest()
                request.setDeviceSerial(Utils.getShortSerial(deviceSerial))
                request.setGroupId(siteId)
                request.setSource(sourceKey)
                val requester = RemoteResetDevicePwdRequester(request)
                requester.mExecutor.execute(
                    RemoteResetDevicePwdRequester.RemoteRunnable(requester, RemoteResetPwdCallback(this))
                )
            } else {
                val request = ResetDevicePwdRequest()
                request.setDeviceSerial(deviceSerial)
                request.setPassword(findViewById<UnionEditText>(R.id.reset_password_et).text.toString())
                // Missing user info gives empty strings for each account field instead of stopping
                // the request.
                val email = UserManager.instance.getUserInfo()?.email ?: ""
                val phone = UserManager.instance.getUserInfo()?.phone ?: ""
                val username = UserManager.instance.getUserInfo()?.username ?: ""
                request.setHcAccount(BaseSaasAccountRequest(phone, email, username))
                val requester = ResetDevicePwdRequester(request)
                // Both paths only enqueue the work, and the waiting dialog stays up until
                // onModifyPasswordResult dismisses it.
                requester.mExecutor.execute(
                    ResetDevicePwdRequester.RemoteRunnable(requester, ResetPwdCallback(this))
                )
            }
        }
    }

    // 处理密码可见性
    private fun onPasswordVisibilityChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        togglePasswordVisibility()
    }
    fun togglePasswordVisibility() {
        findViewById<UnionEditText>(R.id.reset_password_et).apply {
            // Checked means masked; the box starts checked, so the password is hidden by default,
            // and unchecking it shows the text.
            transformationMethod = if (this@ResetDevPwdActivity.findViewById<CheckBox>(R.id.reset_pwd_status_cb).isChecked) {
                PasswordTransformationMethod.getInstance()
            } else {
                HideReturnsTransformationMethod.getInstance()
            }
            // Moves the cursor back to the end of the text after the transformation changes.
            setSelection(this@ResetDevPwdActivity.findViewById<UnionEditText>(R.id.reset_password_et).text.toString().length)
        }
    }

    /**
     * Runs for both outcomes: it first reports the success flag with the short serial and the site
     * id, and it does not wait for that call to finish.
     */
    override fun onModifyPasswordResult(success: Boolean) {
        dismissWaitingDialog()
        val req = SaasModifyPasswordCallbackRequest()
        req.setDeviceSerial(Utils.getShortSerial(deviceSerial))
        req.setGroupId(siteId)
        req.setSuccess(success)
        ModifyPasswordCallbackRequester(req).asyncRemote(null)
        if (success) {
            showToast(R.string.reset_pwd_success)
            ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                .openMessageTab(
                    this,
                    true,
                    null
                )
            // finish only schedules the teardown, so the consume request below is still sent.
            finish()
            val req = TenantSiteConsumeRequest()
            // Sent only on success, using the saasId read from the intent.
            ConsumeRequester(saasId, 1, req).asyncRemote(null)
        } else {
            // Any failed result is shown as a network anomaly or device timeout, and the screen
            // stays open so the user can try again.
            DialogBuilder.Builder(this).run {
                setTitle(R.string.network_anomaly)
                setMessage(R.string.device_so_timeout)
                setPositiveButton(R.string.i_know, this@ResetDevPwdActivity::onNetworkAnomalyConfirm)
                create().show()
            }
        }
    }

    private fun onResetFailedConfirm(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    private fun onNetworkAnomalyConfirm(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    /**
     * Unlike onModifyPasswordResult, this shows the given error text as it is and does not dismiss
     * the waiting dialog.
     */
    fun showResetFailedDialog(errorMessage: String?) {
        DialogBuilder.Builder(this).run {
            setTitle(R.string.reset_pwd_failed)
            message = errorMessage
            setPositiveButton(R.string.i_know, this@ResetDevPwdActivity::onResetFailedConfirm)
            create().show()
        }
    }
}
