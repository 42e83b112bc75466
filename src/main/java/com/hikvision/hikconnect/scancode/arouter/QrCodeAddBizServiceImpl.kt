package com.hikvision.hikconnect.scancode.arouter

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.scancode.activity.ResetDevPwdSmsCodeActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult
import com.hikvision.hikconnect.utils.JsonUtils

/**
 * The QR code add business: holds the QR code last handed in (its id and, when the content is a JSON
 * code, the fields it carries) and opens the page the code leads to.
 */
@Route(path = "/scancode/qrcode/add/service")
class QrCodeAddBizServiceImpl : QrCodeAddBizService {

    /** The fields a JSON QR code carries. */
    class QrCodeInfo {
        var id: String? = null
        var name: String? = null
        var url: String? = null
        var source: String? = null
        var type: String? = null
        var model: String? = null
        var subType: String? = null
        var token: String? = null
    }

    private var qrCodeId: String? = null
    private var info = QrCodeInfo()

    override fun init(context: Context?) {
    }

    /**
     * A password-reset code scanned in the QR scan screen: a JSON code (it carries a token) is a new
     * device's, which asks for its reset code the V2 way; plain text is an older device's.
     */
    override fun gotoQrCodeAdd(activity: BaseActivity?, qrCodeId: String) {
        val parsed = try {
            JsonUtils.fromJson(qrCodeId, QrCodeInfo::class.java)
        } catch (e: RuntimeException) {
            null
        }
        this.info = parsed ?: QrCodeInfo()
        this.qrCodeId = parsed?.id ?: qrCodeId
        if (activity == null) {
            return
        }
        ResetDevPwdSmsCodeActivity.start(activity, qrCodeId, !parsed?.token.isNullOrEmpty())
    }

    /** Opens the QR scan screen for the add flow; the code (if any) is kept as the current one. */
    override fun startQrCodeAdd(context: Context?, qrCodeId: String?, isNewFlow: Boolean, isFromGuide: Boolean, deviceSerial: String?) {
        this.qrCodeId = qrCodeId
        this.info = QrCodeInfo()
        if (context == null) {
            return
        }
        val intent = Intent(context, ScanCodeActivity::class.java)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** A device label read by the scanner goes to the add-by-serial search (scan mode: it searches at once) with its serial and verify code. */
    override fun handleQrCodeResult(activity: BaseActivity, result: QrCodeResult) {
        this.qrCodeId = result.deviceSerial
        this.info = QrCodeInfo().apply { model = result.deviceModel }
        ARouter.getInstance().build("/addModule/device/add/search")
            .withInt("type", 1)
            .withString("SerialNo", result.deviceSerial)
            .withString("very_code", result.verifyCode)
            .withString("key_device_type", result.deviceModel)
            .navigation(activity)
    }

    override fun getQrCodeId(): String? = qrCodeId

    override fun getQrCodeName(): String = info.name.orEmpty()

    override fun getQrCodeUrl(): String = info.url.orEmpty()

    override fun getQrCodeSource(): String = info.source.orEmpty()

    override fun getQrCodeType(): String = info.type.orEmpty()

    override fun getQrCodeModel(): String = info.model.orEmpty()

    override fun getQrCodeSubType(): String = info.subType.orEmpty()

    override fun getQrCodeToken(): String = info.token.orEmpty()
}
