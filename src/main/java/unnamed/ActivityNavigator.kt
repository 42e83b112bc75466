package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.hikvision.hikconnect.convergence.http.bean.TenantStatusInfo
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.network.core.RetrofitFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The convergence service's SaaS state checks: bound installer, a device's site, QR codes. */
object ActivityNavigator {
    val api: BindAccountApi by lazy { RetrofitFactory.getRetrofit().create(BindAccountApi::class.java) }

    /** Asks whether the account is bound to an installer; [callBack] gets the answer (false on error). */
    fun checkSaasStatus(callBack: (Boolean) -> Unit): Disposable {
        return BindAccountHolder.api.getBindAccount(UserManager.userInfo().userId).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    BindAccountHolder.handleBindResponse(null, it)
                    callBack(BindAccountHolder.bindAccount != null)
                },
                {
                    BindAccountHolder.handleBindError(null, it)
                    callBack(false)
                }
            )
    }

    /** The QR code of [qId], [size] pixels square, black on white. */
    fun getQrCodeBitmap(qId: String, size: Int): Observable<Bitmap> {
        return Observable.fromCallable {
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 0)
            val matrix = QRCodeWriter().encode(qId, BarcodeFormat.QR_CODE, size, size, hints)
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        }
    }

    /** [callBack] gets whether [deviceSerial] belongs to a site (tenantStatus 1). */
    fun onTenantStatusSuccess(
        callBack: (Boolean) -> Unit,
        deviceSerial: String,
        response: BaseSaasResponse<List<TenantStatusInfo>>
    ) {
        if (response.errorCode != "0") {
            AppLogger.logError("ActivityNavigator", "getTenantStatus failed, errorCode = " + response.errorCode)
            callBack(false)
            return
        }
        callBack(response.data?.any { it.deviceSerial == deviceSerial && it.tenantStatus == 1 } == true)
    }

    fun onTenantStatusError(callBack: (Boolean) -> Unit, throwable: Throwable) {
        AppLogger.logErrorThrowable("ActivityNavigator", "getTenantStatus failed", throwable)
        callBack(false)
    }

    /** Opens the explanation of what a service provider may do with shared devices (the permission statement). */
    fun openPermissionStatement(activity: android.app.Activity) {
        val intent = android.content.Intent(activity, com.hikvision.hikconnect.convergence.page.service.provider.CheckDevicePermissionActivity::class.java)
        intent.putExtra("is_b2c_key", true)
        activity.startActivity(intent)
    }

    /** The same as [openPermissionStatement]. */
    fun navigate(activity: android.app.Activity) = openPermissionStatement(activity)
}
