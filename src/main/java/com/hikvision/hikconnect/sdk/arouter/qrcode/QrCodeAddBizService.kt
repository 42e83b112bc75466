/*
 * Declares an ARouter provider contract for the QR-code add flow. It lets callers start the flow
 * from an activity or a context, handle a QrCodeResult, and read fields of the current QR code
 * through getters.
 */
package com.hikvision.hikconnect.sdk.arouter.qrcode

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.app.BaseActivity

interface QrCodeAddBizService: IProvider {

    fun gotoQrCodeAdd(activity: BaseActivity?, qrCodeId: String)

    fun startQrCodeAdd(context: Context?, qrCodeId: String?, isNewFlow: Boolean, isFromGuide: Boolean, deviceSerial: String?)

    fun handleQrCodeResult(activity: BaseActivity, result: QrCodeResult)

    /**
     * This is the only getter whose result may be null, and the others return non-null strings.
     */
    fun getQrCodeId(): String?

    fun getQrCodeName(): String

    fun getQrCodeUrl(): String

    fun getQrCodeSource(): String

    fun getQrCodeType(): String

    fun getQrCodeModel(): String

    fun getQrCodeSubType(): String

    fun getQrCodeToken(): String
}
