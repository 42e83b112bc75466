/*
 * Starts a face-to-face handover for a scanned handover id. Visitor users are turned away with a
 * toast. For others, an account string is built from the current user and sent with the id to
 * HikConvergenceApi, and the result goes through QrHandoverEncryptBiz to a QrHandoverCallback.
 * QrHandoverEncryptBiz.pendingCall is shared state holding the latest request; it is replaced
 * under a lock.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.app.Activity
import android.os.Handler

import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import com.hikvision.hikconnect.scancode.dispatch.model.QRHandoeverInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.QrcodeHandoverRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppHelpers
import unnamed.AreaCodeUtils
import unnamed.GuideSettings
import unnamed.QrCodeScanHelper
import unnamed.QrHandoverCallback
import unnamed.QrHandoverEncryptBiz
import unnamed.UserManager

class QrcodeHandoverDispather : AbstractDispatcher<QRHandoeverInfo>() {
    override fun dispatch(activity: Activity, qrCodeOption: QRCodeOption) {
        if (AppHelpers.isNull(data)) {
            return
        }
        data?.id?.let { id ->
            (activity as? BaseActivity)?.run {
                val userType: Int? = GuideSettings.userType.get()
                // The toast shows at once and the scanner is dismissed after 1000 ms. The return
                // leaves dispatch before any waiting dialog or request.
                if (userType != null && userType == 3) {
                    // 游客不支持面对面交接
                    Handler().postDelayed({
                        QrCodeScanHelper.dismissScanner(activity)
                    }, 1000)
                    showToast(R.string.hc_visitor_not_support_face2face_handover)
                    return
                }

                showWaitingDialog()
                var phone: String
                // The request type is 1 for a phone-style account and 0 for an email account.
                var logMode = 1
                val user = UserManager.currentUser()
                val longinMode = user.getLoginmode()
                // Login mode 1 gives "areaCode-tc-loginaccount", with tc falling back to
                // defaultRegionCode when empty. For example, areaCode "X", tc "44" and account
                // "7700" give "X-44-7700".
                if (longinMode == 1) {
                    var tc = user.getLogintc()
                    if (tc == null || tc.isEmpty()) {
                        tc = AreaCodeUtils.areaCode() + "-" + AreaCodeUtils.defaultRegionCode()
                    } else {
                        tc = AreaCodeUtils.areaCode() + "-" + user.getLogintc()
                    }
                    phone = tc + '-' + user.getLoginaccount()
                } else {
                    // Other login modes use the email when there is one, and otherwise build a
                    // phone account with the same region prefix.
                    val email = user.getEmail()
                    if (email == null || email.isEmpty()) {
                        val logintc = user.getLogintc()
                        var code: String
                        var tc = if (user.getLogintc().isNullOrEmpty()) {
                            code = AreaCodeUtils.defaultRegionCode().toString()
                            "${AreaCodeUtils.areaCode()}-${AreaCodeUtils.defaultRegionCode()}"
                        } else {
                            code = logintc.toString()
                            "${AreaCodeUtils.areaCode()}-${user.getLogintc()}"
                        }
                        // The region code is stripped from the start of the phone number
                        // (case-sensitive). With code "86", phone "8613800" and tc "X-86", the
                        // result is "X-86-13800"; a phone without that prefix is kept whole.
                        if (AppHelpers.isNotNull(code) && AppHelpers.isNotNull(user.getPhone())) {
                            val phone1 = user.getPhone()
                            if (phone1.startsWith(code, false)) {
                                phone = user.getPhone().substring(code.length)
                                phone = "-$phone"
                            } else {
                                phone = "-" + user.getPhone()
                            }
                        } else {
                            phone = "-" + user.getPhone()
                        }

                        phone =  "$tc$phone"
                        logMode = 1
                    } else {
                        // The email is sent unchanged as the account, with type 0.
                        phone = user.getEmail()
                        logMode = 0
                    }
                }

                // The callback is built with the activity so the result handlers can act on it.
                val callBack = QrHandoverCallback(this)
                // The lock keeps two scans from both replacing pendingCall at the same time. A
                // still-live earlier request is disposed, so its result handlers do not run for a
                // newer scan.
                synchronized(QrHandoverEncryptBiz) {
                    if (QrHandoverEncryptBiz.pendingCall == null || QrHandoverEncryptBiz.pendingCall!!.isDisposed()) {
                    } else if (QrHandoverEncryptBiz.pendingCall != null) {
                        QrHandoverEncryptBiz.pendingCall!!.dispose()
                    }
                    val qrcodeHandoverData = QrcodeHandoverRequest()
                    qrcodeHandoverData.handoverId = id
                    qrcodeHandoverData.type = logMode
                    qrcodeHandoverData.account = phone

                    // The request runs on the IO scheduler and its results arrive on the main
                    // thread. Success and failure both go through QrHandoverEncryptBiz with the
                    // same callback.
                    QrHandoverEncryptBiz.pendingCall = RetrofitFactory.getRetrofit().create(
                        HikConvergenceApi::class.java).requestMsgIdForQrcodeHandover(qrcodeHandoverData)
                        .asObservable()
                            .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            QrHandoverEncryptBiz.onEncryptSuccess(callBack, response)
                        }
                        ) { error ->
                            QrHandoverEncryptBiz.onEncryptFailed(callBack, error)
                        }
                }

            }
        }
    }
}
