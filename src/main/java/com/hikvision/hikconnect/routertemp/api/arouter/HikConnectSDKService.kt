/*
 * Declares the services other modules call for session and account data, per-device lookups by
 * serial, settings and caches, push, navigation and video. Extending ARouter's IProvider lets an
 * implementation be registered and looked up through ARouter. Most getters, even some Boolean
 * flags, return nullable values. Only logout carries @Throws, so Java callers must catch its
 * checked Exception.
 */
package com.hikvision.hikconnect.routertemp.api.arouter

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.routertemp.api.model.CameraServiceData
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo

import java.lang.reflect.Type
import java.util.ArrayList

import kotlin.Unit
import kotlin.jvm.functions.Function1

import retrofit2.Call
import retrofit2.Retrofit

interface HikConnectSDKService : IProvider {
    /**
     * Returns Any?, so callers cast the session themselves and must handle null.
     */
    fun getCachedSession(): Any?
    fun startLiveStream(
        context: Context,
        deviceSerial: String,
        cameraId: String,
        startTime: Long,
        deviceName: String,
        extra: String,
        type: Int
    )

    fun isAppInForeground(): Boolean
    fun isDeviceDataEmpty(deviceSerial: String): Boolean
    fun getTimezone(): String?
    fun getCurrentDevice(): Any?
    fun getUserToken(): String?
    fun getDeviceSecret(deviceSerial: String): String?
    fun getAccountManager(): Any?
    fun isPushEnabled(): Boolean?
    fun getCameraList(deviceSerial: String?): ArrayList<CameraServiceData>?
    fun getProjectId(): String?
    fun hasDeviceData(deviceSerial: String): Boolean
    /**
     * The serial is required but the new name may be null.
     */
    fun updateDeviceName(deviceSerial: String, deviceName: String?)
    /**
     * Settings read back as Int?, and putIntSetting also accepts null, so callers cannot treat a
     * missing value as zero.
     */
    fun getIntSetting(key: String): Int?
    fun isTermsAccepted(): Boolean?
    fun getUserId(): String?
    fun isVerified(): Boolean
    fun isSmsEnabled(): Boolean
    fun putIntSetting(key: String, value: Int?)
    /**
     * Returns Boolean?, like isPushEnabled and isTermsAccepted, so null needs its own branch
     * besides true and false.
     */
    fun isGuestMode(): Boolean?
    fun addLoginListener(listener: (String) -> Unit)
    fun onResult(result: Any)
    fun setDebugLogEnabled(b: Boolean)
    fun getLastAccount(): String?
    fun getUserEmail(): String?
    fun <T> loadJsonCache(
        accountId: String,
        key: String,
        type: Type
    ): T

    fun setDeviceOrder(
        deviceSerial: String,
        order: Int
    )

    fun getLoginUserId(): String?
    fun saveUserSetting(key: String, value: String?)
    fun checkPermissions(context: Context): Boolean
    fun getServerAddress(secure: Boolean): String?
    fun isEmptyResult(result: Any): Boolean
    fun getEncryptedUserInfo(key: String): String?

    @Throws(Exception::class)
    fun logout()
    fun setAutoLogin(autoLogin: Boolean)
    fun getSecretKey(): String?
    fun setAreaInfo(areaId: Int, areaName: String?)
    fun setLastSyncTime(
        key: String,
        time: Long
    )

    fun setPushEnabled(enabled: Boolean)
    fun putCacheValue(key: String, value: String?)
    fun removeCache(key: String)
    fun getCompanyName(): String?
    fun setUserInfo(key: String, value: String?)
    fun getAccessToken(): String?
    fun getLongSetting(key: String): Long?
    fun getFormattedName(sourceId: String): String?
    fun openVideoActivity(
        context: Context,
        deviceSerial: String,
        channel: Int,
        type: Int,
        flag: Boolean
    )

    fun getUnreadCount(): Int?
    fun getAppType(): Int
    /**
     * Unlike most getters here, returns a non-null Int.
     */
    fun getAreaId(): Int
    fun getDomain(): String?
    fun getHardwareCode(): String?
    fun getSessionId(): String?
    fun buildUrl(secure: Boolean, domain: Boolean): String?
    fun showLoginPage(context: Context, verifiable: Boolean)
    fun resolveDeviceName(sourceId: String): String?
    fun getAppVersion(): String?
    fun isLogin(): Boolean
    fun isPad(): Boolean
    /**
     * The count is Int?, so callers handle null as well as zero.
     */
    fun getCameraCount(deviceSerial: String): Int?
    fun <T> saveObjectCache(
        accountId: String,
        key: String,
        value: T,
        type: Type
    )

    fun getDeviceToken(): String?
    fun navigateToPage(currentPage: Activity, targetPage: String)
    fun isHuaweiPhone(): Boolean
    fun getRegion(): String?
    fun getDeviceAddress(): String
    /**
     * The JVM erases T at runtime, so the Type argument carries the value's full type;
     * defaultValue also lets the compiler infer T.
     */
    fun <T> loadObjectCache(key: String, type: Type, defaultValue: T): T
    fun setDeviceType(
        deviceSerial: String,
        type: Int
    )

    /**
     * Unlike every other method here that takes a Context, this one accepts null.
     */
    fun openInstallerBind(context: Context?, info: BindInstallerPageInfo)
    fun isSameObject(other: Any): Boolean
    fun getDeviceCount(): Int?
    fun isMultiAccount(): Boolean
    /**
     * Takes Any, so nothing at compile time limits which event objects callers pass.
     */
    fun handleEvent(event: Any)
    fun getAccountPassword(): String?
    fun showToast(context: Context, message: String, duration: Int)
    /**
     * The result is nullable; callers check it for null before using it.
     */
    fun encryptText(input: String): String?
    fun isNetworkAvailable(): Boolean
    fun openPage(context: Context, camera: Any)
    /**
     * Returns Unit, so no response comes back to the caller through this method; the annotations
     * and Retrofit instance travel with the call.
     */
    fun <T> handleRetrofitCall(call: Call<T>, annotations: Array<Annotation>, retrofit: Retrofit)
    /**
     * Like saveObjectCache, this needs an explicit Type because T is erased at runtime.
     */
    fun <T> putCachedObject(
        cacheKey: String,
        typeToken: Type,
        data: T
    )

    fun isSiteTrustedOrGroupPushOn(cameraSerial: String): Boolean
    fun getRegisterId(): String?
    fun getDeviceSerialByName(value: String): String?
    fun isFirstLaunch(): Boolean
    /**
     * Keyed by device serial; the Int? result must be null-checked before it is compared to a
     * status code.
     */
    fun getDeviceStatus(deviceSerial: String): Int?
    fun saveString(key: String, value: String?)
    /**
     * Takes Any, like onResult and isEmptyResult, so the compiler does not check its argument
     * type.
     */
    fun isValidResult(user: Any): Boolean
    fun setLanguage(language: String)
    fun getChannelCount(deviceSerial: String): Int?
}
