/*
 * Implements the HikConnectSDKService contract as an ARouter service that answers each request by
 * delegating to app-wide singletons: GuideSettings flags, UserManager's current user,
 * AppContextHolder state, ComplianceConfig keyed stores and other routed services. Most
 * ComplianceConfig stores are keyed by device serial and written and read through differently
 * named method pairs: setUserInfo and getEncryptedUserInfo, saveUserSetting and encryptText,
 * putCacheValue and getDeviceSecret, saveString and resolveDeviceName, updateDeviceName and
 * getDeviceSerialByName, putIntSetting and getCameraCount, setDeviceType and getChannelCount,
 * setDeviceOrder and getIntSetting, setLastSyncTime and getLongSetting. Navigation methods fetch
 * the target service from ARouter on every call. onResult is the only asynchronous path: it hands
 * a listener to an executor and reports back later through RefreshCallback.
 */
package com.hikvision.hikconnect.sdk.arouter.temp

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.network.bean.RefreshRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.network.util.NetworkManager
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.routertemp.api.constant.Config
import com.hikvision.hikconnect.routertemp.api.model.CameraServiceData
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.EntranceGuardService
import com.hikvision.hikconnect.sdk.arouter.IHcCommonService
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.data.constant.ServerAddressManager
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.main.MyActivityLifecycleCallbacks
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.hikvision.hikconnect.sdk.restful.model.accountmgr.ResetPwdResp
import com.hikvision.hikconnect.sdk.restful.model.accountmgr.VerifySmsCodeResp
import com.hikvision.hikconnect.sdk.restful.model.other.GetImageCodeResp
import com.hikvision.hikconnect.sdk.restful.model.other.GetSmsCodeForResetPwdResp
import com.hikvision.hikconnect.sdk.util.DatabaseUtil
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Locale
import retrofit2.Call
import retrofit2.Retrofit
import unnamed.AccountRemoteDataSource
import unnamed.AppContextHolder
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.AreaCodeUtils
import unnamed.AsyncTaskRunner
import unnamed.CommonHelpers
import unnamed.CommonUtils
import unnamed.ComplianceConfig
import unnamed.ConfigKeys
import unnamed.DeviceLocalStore
import unnamed.DeviceSerialBatchTask
import unnamed.DeviceSiteQuery
import unnamed.EventBusHelper
import unnamed.GuideSettings
import unnamed.HostIpResolver
import unnamed.PrefStoreRegistry
import unnamed.PushManagerHolder
import unnamed.PushTokenCallback
import unnamed.RefreshCallback
import unnamed.ServerConfigManager
import unnamed.SharedPrefStore
import unnamed.SystemNameHolder
import unnamed.UserManager

@Route(
    path = "/HikConnectSDK/service"
)
class HikConnectSDKServiceImpl : HikConnectSDKService {
    /**
     * Response classes accepted by isValidResult; matching compares class names exactly, so a
     * subclass of one of these never matches.
     */
    val smsCodeResponseClasses = arrayOf(VerifySmsCodeResp::class.java,
        GetSmsCodeForResetPwdResp::class.java,
        ResetPwdResp::class.java,
        GetImageCodeResp::class.java)
    /**
     * True only when the stored area code equals 314; getAreaId returns the same code unmodified.
     */
    override fun isFirstLaunch(): Boolean {
        return AreaCodeUtils.getAreaCode() == 314
    }

    /**
     * getServerAddress also goes through here with apiv3 fixed to false.
     */
    override fun buildUrl(isFixed: Boolean, apiv3: Boolean): String {
        return ServerAddressManager.getServAddr(isFixed, apiv3)
    }

    override fun getServerAddress(isFixed: Boolean): String {
        return buildUrl(isFixed, false)
    }

    /**
     * An unset preference reads as false.
     */
    override fun isPad(): Boolean {
        return GuideSettings.padSetting.get() ?: false
    }

    /**
     * Yields -1 when nothing is stored; otherwise the stored value is converted with toInt.
     */
    override fun getUnreadCount(): Int {
        return GuideSettings.unreadCountSetting.get()?.toInt() ?: -1
    }

    /**
     * If getPushClient returns null, the safe call skips the request and callBack is never
     * invoked.
     */
    override fun addLoginListener(callBack: (String) -> Unit) {
        PushManagerHolder.getPushClient()?.getTokenAsync(PushTokenCallback(callBack))
    }

    override fun setDebugLogEnabled(enable: Boolean) {
        GuideSettings.debugLogSetting.set(enable)
    }

    override fun setLanguage(path: String) {
        GuideSettings.languageSetting.set(path)
    }

    override fun setAreaInfo(from: Int, data: String?) {
        CommonHelpers.logAppButtonWithLabel(from, data)
    }

    /**
     * Returns the external-storage cache path held by AppContextHolder; nothing is computed here.
     */
    override fun getAppVersion(): String {
        return AppContextHolder.getInstance().externalStorageCachePath
    }

    override fun getAppType(): Int {
        return GuideSettings.appTypeSetting.get()?.toInt() ?: -1
    }

    override fun getCompanyName(): String {
        return GuideSettings.companyName.get() ?: ""
    }

    override fun getUserId(): String {
        return NetworkManager.getInstance().sessionManager.userId.toString()
    }

    override fun getLoginUserId(): String? {
        return UserManager.getUserInfo()?.userId
    }

    override fun getSessionId(): String?  {
        return UserManager.getSessionId()
    }

    override fun getHardwareCode(): String {
        return AppContextHolder.getInstance().hardwareCode
    }

    /**
     * Joins the default locale's language and country with an underscore, e.g. "en" and "US" give
     * "en_US"; a locale without a country gives "en_".
     */
    override fun getUserToken(): String {
        val locale = Locale.getDefault()
        return locale.language+"_"+locale.country
    }

    override fun getAccountPassword(): String? {
        return UserManager.getPassword()
    }

    override fun isLogin(): Boolean {
        return UserManager.isLogin()
    }

    /**
     * Reads the phone field of the current user info; null when no user info is available, as with
     * the other UserInfo-backed getters.
     */
    override fun getDeviceToken(): String? {
        return UserManager.getUserInfo()?.phone
    }

    override fun getDeviceCount(): Int? {
        return GuideSettings.deviceCountSetting.get()
    }

    override fun isMultiAccount(): Boolean {
        return UserManager.isMultiAccount()
    }

    /**
     * Maps to the email field of the current user info.
     */
    override fun getProjectId(): String? {
        return UserManager.getUserInfo()?.email
    }

    override fun getDomain(): String {
        return AppContextHolder.getInstance().domain
    }

    override fun getDeviceAddress(): String {
        return AppContextHolder.getInstance().getServAddr(false)
    }

    override fun getFormattedName(casIp: String): String? {
        return HostIpResolver.resolveHost(casIp)
    }

    /**
     * Unlike isPad and isSmsEnabled, there is no fallback for an unset value here.
     */
    override fun getAccessToken(): String {
        return GuideSettings.accessTokenSetting.get()
    }

    override fun getLastAccount(): String? {
        // Maps to the username field of the current user info.
        return UserManager.getUserInfo()?.username
    }

    override fun getEncryptedUserInfo(deviceSerial: String): String? {
        return ComplianceConfig.textStore.get(deviceSerial)
    }

    override fun getRegion(): String? {
        // Maps to the fullLoginAccount field of the current user info.
        return UserManager.getUserInfo()?.fullLoginAccount
    }

    override fun getAreaId(): Int {
        return AreaCodeUtils.getAreaCode()
    }

    override fun getTimezone(): String {
        return PushManagerHolder.getTimezone()
    }

    override fun getUserEmail(): String {
        return GuideSettings.userEmailSetting.get()
    }

    override fun getSecretKey(): String? {
        // Resolves ApplicationService through ARouter on every call. The key "HikConnect2022" maps
        // to "googlePlay"; any other key, including a null one, falls to Config.isRegion349Or55,
        // which picks "hikvision" when set and "unkown" otherwise.
        return when (ARouter.getInstance().navigation(ApplicationService::class.java).getAppKey()) {
            "HikConnect2022" -> "googlePlay"
            else -> {
                if (Config.isRegion349Or55) {
                    "hikvision"
                } else {
                    "unkown"
                }
            }
        }
    }

    override fun isGuestMode(): Boolean? {
        return ComplianceConfig.guestModeStore.get()
    }

    override fun isPushEnabled(): Boolean? {
        return GuideSettings.pushEnabledSetting.get()
    }

    override fun getCachedSession(): Any? {
        // Typed as Any, so callers must cast the returned instance themselves.
        return ServerConfigManager.getInstance().casClientSDKInstance
    }

    override fun getCurrentDevice(): Any? {


        return ServerConfigManager.getInstance().netSDKInstance
    }

    override fun getAccountManager(): Any {
        // Builds a new AsyncTaskRunner on every call and returns whatever its remote() yields.
        return AsyncTaskRunner().remote()
    }

    override fun setUserInfo(deviceSerial: String, str: String?) {
        ComplianceConfig.textStore.set(deviceSerial, str)
    }

    override fun getIntSetting(key: String): Int? {
        return ComplianceConfig.deviceOrderStore.get(key)
    }

    override fun getLongSetting(key: String): Long? {
        return ComplianceConfig.longStore.get(key)
    }

    override fun setLastSyncTime(key: String, value: Long) {
        ComplianceConfig.longStore.set(key, value)
    }

    override fun saveUserSetting(deviceSerial: String, str: String?) {
        ComplianceConfig.encryptedStore.set(deviceSerial, str)
    }

    override fun isValidResult(resp: Any): Boolean {
        // For example, a GetImageCodeResp instance returns true, while a String or any subclass
        // instance returns false.
        smsCodeResponseClasses.forEach {
            if (it.name == resp.javaClass.name)
                return true
        }
        return false
    }

    override fun isEmptyResult(resp: Any): Boolean {
        // Uses an is check, so unlike the name comparison in isValidResult, subclasses of
        // GetImageCodeResp also count.
        return resp is GetImageCodeResp
    }

    /**
     * Holds the same four classes as smsCodeResponseClasses in a different order; order does not
     * change any result.
     */
    val responseClasses = arrayOf(
        VerifySmsCodeResp::class.java,
        ResetPwdResp::class.java,
        GetSmsCodeForResetPwdResp::class.java,
        GetImageCodeResp::class.java
    )

    override fun isSameObject(resp: Any): Boolean {
        // Gives the same answer as isValidResult because both arrays contain identical classes.
        responseClasses.forEach {
            if (it.name == resp.javaClass.name)
                return true
        }
        return false
    }

    override fun onResult(callback: Any) {
        // Returns immediately: the AsyncRemoteTask runs on the runner's executor and later reports
        // through the wrapping listener.
        val runner = AsyncTaskRunner()
        val listener = RefreshCallbackListener(callback)
        runner.mExecutor.execute(AsyncTaskRunner.AsyncRemoteTask(runner, listener))
    }


    /**
     * Holds the callback as Any; each path checks for RefreshCallback, so any other object is
     * accepted but never notified of success or failure.
     */
    class RefreshCallbackListener(private val listener: Any): AsyncListener<RefreshRespV3, YSNetSDKException>() {
        override fun onResult(result: RefreshRespV3?, from: From) {
            if (listener is RefreshCallback)
                listener.onRefreshSucceeded(result)
        }

        override fun onError(error: YSNetSDKException) {
            if (listener is RefreshCallback)
                listener.onRefreshFailed(error)
        }

    }

    override fun <T> handleRetrofitCall(call: Call<T>,
        annotation: Array<Annotation>,
        retrofit: Retrofit) {
        call.request().url()
    }



    override fun encryptText(deviceSerial: String): String {
        // Reads the value stored by saveUserSetting; no encryption takes place in this method.
        return ComplianceConfig.encryptedStore.get(deviceSerial)
    }

    override fun getDeviceSerialByName(deviceSerial: String): String {
        return ComplianceConfig.deviceNameIndex.get(deviceSerial)
    }

    override fun <T> loadJsonCache(spKey: String, id: String, type: Type): T {
        // Opens an unencrypted store for spKey on each call. The cast to T is unchecked, so a type
        // mismatch surfaces where the caller uses the value, not here.
        return SharedPrefStore.open(spKey, EncryptType.NO_ENCRYPT, type).get(id) as T
    }

    override fun <T> saveObjectCache(spKey: String, id: String, value: T, type: Type ) {
        // Values must be read back with the same spKey and Type through loadJsonCache.
        SharedPrefStore.open(spKey, EncryptType.NO_ENCRYPT, type).put(id,value)
    }
    override fun<T> putCachedObject(spKey: String, type: Type, value: T, ) {
        // Stores a single value per spKey in the registry's default store; loadObjectCache reads
        // the same slot when given the same spKey and type.
        PrefStoreRegistry.getStore(PrefStoreRegistry.defaultStore, spKey , type, null, null, 8).put(value)
    }
    override fun<T: Any?> loadObjectCache(spKey: String, type: Type, defaultValue: T): T {
        // defaultValue is passed to the store lookup; the result is cast to T without a check.
        return PrefStoreRegistry.getStore(PrefStoreRegistry.defaultStore, spKey, type, defaultValue, null, 8).get() as T
    }

    override fun checkPermissions(context: Context): Boolean {
        // Ignores context; returns true only while MyActivityLifecycleCallbacks counts at least
        // one started activity.
        return MyActivityLifecycleCallbacks.startedActivityCount > 0
    }
    override fun removeCache(deviceSerial: String) {
        // Wraps the single serial in a one-element array and runs the batch task's local step.
        DeviceSerialBatchTask(arrayOf<String>(deviceSerial)).local()
    }


    override fun putCacheValue(deviceSerial: String, value: String?) {
        ComplianceConfig.secretStore.set(deviceSerial, value)
    }

    override fun getDeviceSecret(deviceSerial: String): String? {
        return ComplianceConfig.secretStore.get(deviceSerial)
    }


    override fun setPushEnabled(enabled: Boolean) {
        GuideSettings.pushEnabledSetting.set(enabled)
    }

    override fun updateDeviceName(deviceSerial: String, info: String?) {
        ComplianceConfig.deviceNameIndex.set(deviceSerial,info)
    }


    override fun startLiveStream(context: Context, cameraID: String, deviceId: String, startTime: Long, filePath: String, thumbnailFilePath: String, recordType: Int) {
        // Only inserts a record through DatabaseUtil; no playback or stream is started here.
        DatabaseUtil.insertRecord(context, cameraID, deviceId, startTime, filePath, thumbnailFilePath, recordType)
    }
    override fun saveString(deviceSerial: String, str: String?) {
        ComplianceConfig.deviceNameStore.set(deviceSerial, str)
    }

    override fun navigateToPage(activity: Activity, deviceId: String) {
        ARouter.getInstance().navigation(IHcCommonService::class.java).openCommonPage(activity,deviceId)
    }

    override fun setAutoLogin(enabled: Boolean) {
        GuideSettings.autoLoginSetting.set(enabled)
    }

    override fun isAppInForeground(): Boolean {
        // Casts the ZERO_CHANNEL_OPEN value to Boolean, so a null or non-Boolean stored value
        // throws.
        return ConfigKeys.ZERO_CHANNEL_OPEN.get() as Boolean
    }

    override fun isTermsAccepted(): Boolean {
        return AppContextHolder.getInstance().termsAccepted
    }
    /**
     * Does nothing, so no call order is required before using the other methods.
     */
    override fun init(context: Context) {
    }
    override fun resolveDeviceName(deviceSerial: String): String {
        return ComplianceConfig.deviceNameStore.get(deviceSerial)
    }

    @Throws(YSNetSDKException::class)
    override fun logout() {
        // Any YSNetSDKException thrown by the remote step reaches the caller, as declared by
        // @Throws.
        AccountRemoteDataSource.RemoteTaskRunnable().remote()
    }

    override fun openPage(context: Context, deviceInfoEx: Any) {
        // deviceInfoEx must be a DeviceInfoEx; any other object throws ClassCastException.
        ARouter.getInstance().navigation(EntranceGuardService::class.java).openDoorDetail(context, deviceInfoEx as DeviceInfoEx)
    }

    override fun isVerified(): Boolean {
        return AppContextHolder.getInstance().privacyStatus
    }

    override fun putIntSetting(deviceSerial: String, value: Int?) {
        ComplianceConfig.cameraCountStore.set(deviceSerial, value)
    }

    override fun getChannelCount(deviceSerial: String): Int? {
        return ComplianceConfig.deviceIntStore.get(deviceSerial)
    }

    override fun setDeviceType(deviceSerial: String, deviceType: Int) {
        ComplianceConfig.deviceIntStore.set(deviceSerial, deviceType)
    }

    override fun getDeviceStatus(key: String): Int? {
        return ComplianceConfig.deviceStatusStore.get(key)
    }

    override fun handleEvent(event: Any) {
        // event must be a SystemNameHolder or the cast throws before anything is posted.
        EventBusHelper.post(event as SystemNameHolder)
    }

    override fun showToast(context: Context, deviceSerial: String, channelNo: Int) {
        // Opens the live view through LivePlayService; no toast is shown.
        ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(context,deviceSerial,channelNo)
    }

    override fun isNetworkAvailable(): Boolean {
        // Same cast rule as isAppInForeground, applied to AUTO_UPDATE_DOWNLOAD.
        return ConfigKeys.AUTO_UPDATE_DOWNLOAD.get() as Boolean
    }

    override fun showLoginPage(context: Context, source: Boolean) {
        // Delegates to ActivityUtilsService.showBadge with source passed through unchanged.
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).showBadge(context, source)
    }

    override fun getRegisterId(): String {
        return AppContextHolder.CUSTOM_SERVER_URL
    }

    override fun setDeviceOrder(key: String, value: Int) {
        ComplianceConfig.deviceOrderStore.set(key, value)
    }

    override fun isSmsEnabled(): Boolean {
        return GuideSettings.smsEnabledSetting.get() ?: false
    }

    override fun openInstallerBind(context: Context?, installerPageInfo: BindInstallerPageInfo) {
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).bindInstallerPage(context,installerPageInfo)
    }

    override fun getCameraCount(deviceSerial: String): Int? {
        return ComplianceConfig.cameraCountStore.get(deviceSerial)
    }

    override fun isSiteTrustedOrGroupPushOn(deviceSerial: String): Boolean {
        // True only when site info exists and either status equals 1, e.g. trustStatus 0 with
        // groupPushStatus 1 gives true; missing info short-circuits to false before the non-null
        // assertion runs.
        val info = DeviceSiteQuery(deviceSerial).local() as DeviceSiteInfo?
        return AppHelpers.isNotNull(info) && (info!!.trustStatus == 1 || info.groupPushStatus == 1)
    }

    override fun isDeviceDataEmpty(deviceSerial: String): Boolean {
        // Null and "" both count as empty; hasDeviceData returns the exact opposite.
        return TextUtils.isEmpty(DeviceLocalStore(deviceSerial).local() as CharSequence?)
    }

    override fun hasDeviceData(deviceSerial: String): Boolean {
        return !TextUtils.isEmpty(DeviceLocalStore(deviceSerial).local() as CharSequence?)
    }

    /**
     * The result is cached in huaweiPhoneFlag, so Build.MODEL is inspected only once while the
     * holder keeps its value. startsWith is case-sensitive: "HUAWEI P30" sets 1, but "huawei p30"
     * sets 0.
     */
    override fun isHuaweiPhone(): Boolean {
        val localInfo = AppContextHolder.getInstance()
        // -1 means the phone model has not been checked yet
        if (localInfo.huaweiPhoneFlag == -1) {
            val model = Build.MODEL
            AppLogger.logDebug("LocalInfo", "MODEL:$model")
            if (!TextUtils.isEmpty(model) && model.startsWith("HUAWEI")) {
                localInfo.huaweiPhoneFlag = 1
                AppLogger.logDebug("LocalInfo", "isHuaweiPhone")
            } else {
                localInfo.huaweiPhoneFlag = 0
            }
        }
        return localInfo.huaweiPhoneFlag == 1
    }

    override fun openVideoActivity(context: Context, deviceId: String, channelNo: Int, channelName: Int, autoPlay: Boolean) {

        // Looks up a service for deviceId under the "deviceSerial" tag and casts it to
        // LivePlayService; a different type throws.
        val livePlayService = CommonUtils.navigateWithTag(deviceId, "deviceSerial", LivePlayService::class.java) as LivePlayService
        livePlayService.startLivePlayback(context, deviceId, channelNo, channelName, autoPlay)
    }

    override fun getCameraList(deviceId: String?): ArrayList<CameraServiceData>? {

        // Returns null early when deviceId is null or no local device matches.
        val deviceInfo = CommonHelpers.getLocalDeviceByName(deviceId ?: return null, "deviceSerial", deviceId) as DeviceInfoExt? ?: return null

        val cameraList = deviceInfo.getCameraInfoExts()
        // A null or empty camera list also returns null rather than an empty list; for example,
        // two cameras give two entries of channel number and name, in list order.
        if (cameraList != null && !cameraList.isEmpty()) {
            val result = ArrayList<CameraServiceData>()
            for (camera in cameraList) {
                // A null element in the camera list throws here.
                result.add(CameraServiceData(camera!!.getChannelNo(), camera!!.getCameraName()))
            }
            return result
        }
        return null
    }
}
