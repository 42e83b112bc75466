package com.hikvision.hikconnect.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Small helpers the screens share: sizes in dp, toasts, and a few checks on strings. */
object Utils {

    /** The length of a device's short serial number, the tail of its full serial. */
    private const val SHORT_SERIAL_LENGTH = 9

    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        if (context == null || resId == 0) return
        showToast(context, context.getString(resId))
    }

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShortToast(context: Context?, resId: Int) = showToast(context, resId)

    @JvmStatic
    fun showToastMessage(context: Context?, text: CharSequence?) = showToast(context, text)

    /** Runs the upstream on the I/O pool and delivers on the main thread. */
    @JvmStatic
    fun <T : Any> applySchedulers(upstream: Observable<T>): Observable<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** A cloud request's stream: requested on the I/O pool, answered on the main thread. */
    @JvmStatic
    fun <T : Any> transformRequest(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)

    /** The short serial number: the last nine characters of a longer serial. */
    @JvmStatic
    fun getShortSerial(serial: String?): String? {
        if (serial == null || serial.length <= SHORT_SERIAL_LENGTH) return serial
        return serial.substring(serial.length - SHORT_SERIAL_LENGTH)
    }

    @JvmStatic
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }

    @JvmStatic
    fun isIpAddress(text: String?): Boolean = text != null && IPV4.matches(text)

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
