/*
 * Requests a device password-reset verification code from the server for scanned content, then
 * shows either the code or an error message. start() puts the "content" and "newDevice" extras
 * that onCreate reads to choose between the V2 request with ResetPwdSmsCodeObserver and the older
 * request with ResetSmsCodeObserver; each observer is built with this activity. showResetSuccess
 * and showResetError are static helpers that take the activity and switch its layout between the
 * success panel and the error panel, so only one of the two is visible.
 */
package com.hikvision.hikconnect.scancode.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService
import com.hikvision.hikconnect.sdk.pre.biz.BizFactory
import com.hikvision.hikconnect.sdk.pre.biz.device.IDeviceBiz
import com.hikvision.hikconnect.utils.Utils

import unnamed.ResetPwdSmsCodeObserver
import unnamed.ResetSmsCodeObserver

class ResetDevPwdSmsCodeActivity : BaseActivity() {

    companion object {
        /**
         * Closes the screen; the clicked view is not used.
         */
        private fun onBackClick(resetDevPwdSmsCodeActivity: ResetDevPwdSmsCodeActivity, view: View) {
            resetDevPwdSmsCodeActivity.finish()
        }

        @JvmStatic
        fun showResetSuccess(resetDevPwdSmsCodeActivity: ResetDevPwdSmsCodeActivity, code: String) {
            // The success panel is shown and the error panel hidden before the code text is set.
            resetDevPwdSmsCodeActivity.findViewById<LinearLayout>(R.id.ll_reset_success).visibility = View.VISIBLE
            resetDevPwdSmsCodeActivity.findViewById<LinearLayout>(R.id.ll_reset_error).visibility = View.GONE
            resetDevPwdSmsCodeActivity.findViewById<TextView>(R.id.tv_verify_code).text = code
        }

        @JvmStatic
        fun showResetError(resetDevPwdSmsCodeActivity: ResetDevPwdSmsCodeActivity, errorCode: Int) {
            resetDevPwdSmsCodeActivity.findViewById<LinearLayout>(R.id.ll_reset_success).visibility = View.GONE
            resetDevPwdSmsCodeActivity.findViewById<LinearLayout>(R.id.ll_reset_error).visibility = View.VISIBLE
            // Picks the error text by code: 600 shows server_exception, 602 shows
            // reset_device_unauthorized, and any other value, for example 601 or 0, shows
            // the_device_not_online.
            if (errorCode != 600) {
                if (errorCode != 602) {
                    resetDevPwdSmsCodeActivity.findViewById<TextView>(R.id.tv_error).text =
                        resetDevPwdSmsCodeActivity.getString(R.string.the_device_not_online)
                } else {
                    resetDevPwdSmsCodeActivity.findViewById<TextView>(R.id.tv_error).text =
                        resetDevPwdSmsCodeActivity.getString(R.string.reset_device_unauthorized)
                }
            } else {
                resetDevPwdSmsCodeActivity.findViewById<TextView>(R.id.tv_error).text =
                    resetDevPwdSmsCodeActivity.getString(R.string.server_exception)
            }
        }

        /**
         * The "content" and "newDevice" keys must match what onCreate reads; when "newDevice" is
         * missing, onCreate treats it as false.
         */
        fun start(context: Context, content: String, newDevice: Boolean) {
            val intent = Intent(context, ResetDevPwdSmsCodeActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("newDevice", newDevice)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_dev_pwd_sms_code)

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.reset_device_password)
        val findViewById = findViewById<TitleBar>(R.id.title_bar)
        // The back button goes into the title bar's left layout and finishes the activity through
        // onBackClick.
        findViewById.addBackButton(findViewById.leftLayout, 0) { onBackClick(this, it) }
        // The title view shows the model from QrCodeAddBizService, and the tip view below shows
        // that service's token.
        findViewById<TextView>(R.id.tv_verify_code_title).text =
            ARouter.getInstance().navigation(QrCodeAddBizService::class.java).getQrCodeModel()
        findViewById<TextView>(R.id.tv_input_verify_code_tip).text =
            ARouter.getInstance().navigation(QrCodeAddBizService::class.java).getQrCodeToken()
        // When newDevice is true, the V2 request is sent and the early return keeps the older
        // request from also being sent. A waiting dialog is shown before either request starts.
        if (intent.getBooleanExtra("newDevice", false)) {
            val stringExtra = intent.getStringExtra("content")
            showWaitingDialog()
            BizFactory.create(IDeviceBiz::class.java).getV2DevConfigPwdResetCode(stringExtra).compose(Utils::transformRequest)
                .subscribe(ResetPwdSmsCodeObserver(this))
            return
        }
        val stringExtra2 = intent.getStringExtra("content")
        showWaitingDialog()
        // Without the flag, the same content goes to the older endpoint and its own observer type.
        BizFactory.create(IDeviceBiz::class.java).getDevConfigPwdResetCode(stringExtra2).compose(Utils::transformRequest)
            .subscribe(ResetSmsCodeObserver(this))
    }

}
