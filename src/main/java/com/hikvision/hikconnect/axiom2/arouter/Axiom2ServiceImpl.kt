/*
 * Answers the alarm-panel screens' requests to the host app. Navigation calls are handed on to
 * other app services looked up through ARouter, or start an activity directly. Per-panel values
 * are written to one private preferences file under a key prefix plus the device serial;
 * signal-test times are keyed by the signed-in user name instead. init must run first: apart from
 * the signal-test pair, every preferences read or write goes through the context it stores, and is
 * skipped while that context is null. Many members return fixed values or only log, so the screens
 * see those features as absent. The instance itself holds only a loading start time and one
 * co-branding listener.
 */
package com.hikvision.hikconnect.axiom2.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.hikvision.hikconnect.alarmhost.axiom2.language.LanguageListActivity
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.area.AreaItem
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common.Ax2PcmModel
import com.hikvision.hikconnect.axiom2.setting.projectmaintain.DeviceMaintainActivity
import com.hikvision.hikconnect.axiom2.setting.remotelog.AuthorizationDetail
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.reactnative.SaasReactService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import hik.common.os.isapiclient.param.ISAPIRequestParam
import io.reactivex.Observable
import unnamed.BaseView
import unnamed.DeviceInfo2
import unnamed.DeviceParams
import unnamed.DeviceTimeZoneInfo
import unnamed.GetSwitchRequest
import unnamed.HCTimeZoneInfo
import unnamed.HcUserInfo
import unnamed.IBuilderConfig
import unnamed.ISAPIRequestProtocol
import unnamed.UserManager
import java.io.File
import java.util.Locale

/**
 * The app's side of the Axiom2 contract: what the alarm-panel screens ask of the host app. Values
 * the app keeps for a panel (time zone, upgrade state, mandate log, signal test times) are kept in
 * the app's preferences.
 */
@Route(path = "/axiom2/service")
class Axiom2ServiceImpl : Axiom2Service {

    /**
     * Set by init. While it is null, prefs() returns null, so each save or removal below is
     * skipped without an error and each read falls back to its default.
     */
    private var appContext: Context? = null
    /**
     * One shared Gson instance turns a DeviceTimeZoneInfo into the JSON string stored for each
     * device.
     */
    private val gson = Gson()
    /**
     * elapsedRealtime taken at startLoadingRecord. 0 means no timing is running, which
     * stopLoadingRecord checks.
     */
    private var loadingStart = 0L
    /**
     * Only one listener is kept: registering again replaces the earlier one.
     */
    private var coBrandingListener: CoBrandingRefreshListener? = null

    override fun init(context: Context?) {
        // The application context is kept rather than the context passed in, so an activity handed
        // to init is not held after it closes.
        appContext = context?.applicationContext
    }

    /**
     * Opens the same file, "axiom2_service", that the signal-test methods open through an
     * activity, so all the keys share one store.
     */
    private fun prefs(): SharedPreferences? = appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override fun getContext(): Context? = appContext

    override fun getLoginMode(): Int = Axiom2Service.LOGIN_OTHER

    override fun onBtnEvent(eventKey: Int) {
        Log.d(TAG, "button event $eventKey")
    }

    /**
     * The build config carries getAppType(), which is fixed at HC_APP.
     */
    override fun getIBuilderConfig(): IBuilderConfig = IBuilderConfig(getAppType())

    /**
     * The ISO country of the default locale, e.g. "GB" for en_GB, not a dialling code. It is an
     * empty string when the locale has no country.
     */
    override fun getPhoneCode(): String = Locale.getDefault().country

    override fun isSupportSite(): Boolean = false

    override fun isSupportLiveView(): Boolean = true

    override fun gotoChooseTimeZoneForResult(activity: Activity, tzCode: Int, requestCode: Int) {
        ARouter.getInstance().navigation(DeviceSettingService::class.java).gotoChooseTimeZoneForResult(activity, tzCode, requestCode)
    }

    override fun gotoConfigDSTForResult(activity: Activity, dstInfo: String, requestCode: Int) {
        Log.d(TAG, "no daylight saving screen in this app")
    }

    override fun saveTimeZoneInfo(deviceId: String, tzCode: Int, enableSum: Int, timeFormat: Int) {
        // Stores a null time zone text. configDeviceTimeZone stores the text as well, and both
        // overwrite the same key, time_zone_<deviceId>.
        saveDeviceTimeZoneInfo(deviceId, DeviceTimeZoneInfo(tzCode, null, enableSum, timeFormat))
    }

    override fun timeZoneData2HCTimeZoneInfo(data: Intent): HCTimeZoneInfo? {
        // A result intent without EXTRA_TIME_ZONE_NO gives null. Otherwise the number and the text
        // are read; the text may be null.
        if (!data.hasExtra(EXTRA_TIME_ZONE_NO)) return null
        return HCTimeZoneInfo(data.getIntExtra(EXTRA_TIME_ZONE_NO, 0), data.getStringExtra(EXTRA_TIME_ZONE))
    }

    override fun configDeviceTimeZone(
        _deviceSerialNo: String,
        _time: String,
        _timeZoneNo: Int,
        _timeZone: String,
        _daylightSaving: Int,
        _timeFormat: Int
    ): Boolean {
        // Nothing is sent to the panel here: the values are only stored locally, and true is
        // returned in every case.
        saveDeviceTimeZoneInfo(_deviceSerialNo, DeviceTimeZoneInfo(_timeZoneNo, _timeZone, _daylightSaving, _timeFormat))
        return true
    }

    override fun getAppType(): Int = Axiom2Service.HC_APP

    override fun isTablet(): Boolean {
        // Before init there is no configuration, so the device counts as a phone.
        val config = appContext?.resources?.configuration ?: return false
        // Keeps only the size bits of screenLayout. For example, XLARGE (4) is at least LARGE (3),
        // so it counts as a tablet; NORMAL (2) does not.
        return (config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Each call builds a new protocol object whose verifyLogin always answers true.
     */
    override fun getISAPIRequestProtocol(): ISAPIRequestProtocol = object : ISAPIRequestProtocol {
        override fun verifyLogin(): Boolean = true
    }

    override fun getHCCameraList(deviceId: String): MutableList<DeviceParams> = mutableListOf()

    override fun gotoShare(deviceId: String, context: Context) {
        // Nothing happens when the device manager holds no local record of the device.
        val device = localDevice(deviceId) ?: return
        ARouter.getInstance().navigation(ShareReactService::class.java).gotoShareDevice(context, device)
    }

    override fun toHostingDevicePage(activity: Activity, deviceSN: String) {
        // Navigation goes ahead even when there is no local record; the model passed is then null.
        ARouter.getInstance().navigation(SaasReactService::class.java)
            .toHostingDevicePage(activity, deviceSN, localDevice(deviceSN)?.enumModel)
    }

    /** The device [deviceId] as the device manager keeps it, or null when it keeps none. */
    private fun localDevice(deviceId: String): DeviceInfoEx? =
        (DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?)?.deviceInfoEx

    override fun refreshHCHome(deviceId: String, globalStatus: Int?) {
        Log.d(TAG, "home refresh for $deviceId")
    }

    override fun gotoUpgradeOneDevice(context: Context, mDeviceId: String) {
        // Without a local record of the device, no upgrade screen opens.
        val device = localDevice(mDeviceId) ?: return
        ARouter.getInstance().navigation(DeviceSettingService::class.java).openDeviceUpgrade(context, device)
    }

    /** The app offers the line switch (DeviceSettingService.gotoLineSwitchForResult): the settings home shows the panel's line state. */
    override fun supportLine(): Boolean = true

    /** The line-link state [getLineStatusObservable] read: 1 on, 0 off. */
    override fun getLineStatus(any: Any): Int = any as? Int ?: 0

    /**
     * Each switch reply is upcast to Any, and getLineStatus reads it back. Anything other than an
     * Int reads as 0.
     */
    override fun getLineStatusObservable(deviceId: String): Observable<Any> = GetSwitchRequest(deviceId).rxGet().map { it as Any }

    override fun getISAPIRequestParam(siteId: String): ISAPIRequestParam = ISAPIRequestParam()

    override fun gotoLineSwitchForResult(activity: Activity, lineStatus: Int, deviceId: String, requestCode: Int) {
        ARouter.getInstance().navigation(DeviceSettingService::class.java)
            .gotoLineSwitchForResult(activity, lineStatus, deviceId, requestCode)
    }

    /** Opens the panel's language list (for a result when [context] is an activity); true when it opened. */
    override fun gotoLanguageList(context: Context, deviceId: String, upgradeStatus: Int?, requestCode: Int): Boolean {
        // Uses the same serial extra key as goToDeviceMaintain.
        val intent = Intent(context, LanguageListActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", deviceId)
        // Only an Activity can receive a result, so any other context starts the screen without
        // the request code.
        if (context is Activity) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
        return true
    }

    override fun openApModeScreenByReconfig(activity: Activity, deviceId: String, deviceType: String, isHybrid: Boolean) {
        Log.d(TAG, "no AP mode screen in this app")
    }

    override fun getHCDeviceInfo(deviceId: String): DeviceInfo2 = DeviceInfo2(deviceId)

    override fun getAllHCCameraList(): Observable<MutableList<DeviceParams>> = Observable.just(mutableListOf())

    override fun deleteDevice(activity: Activity, deviceId: String) {
        // Deleting only does the local clean-up that follows a successful deletion, and then
        // returns to the home tab.
        deleteDeviceSuccess(activity, deviceId)
    }

    override fun deleteDeviceSuccess(activity: Activity, deviceId: String) {
        // Clears the stored upgrade state and time zone of the device. The edits chain on null, so
        // nothing runs before init.
        prefs()?.edit()?.remove(KEY_UPGRADE + deviceId)?.remove(KEY_TIME_ZONE + deviceId)?.apply()
        // Passes clearTop, so an existing home tab is brought back rather than a new one being
        // stacked.
        gotoMainTab(activity, clearTop = true)
    }

    override fun goToDeviceMaintain(activity: Activity?, deviceId: String, logPermission: Boolean) {
        activity?.startActivity(
            Intent(activity, DeviceMaintainActivity::class.java)
                .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", deviceId)
        )
    }

    override fun goToDeviceUpdate(activity: Activity?, deviceId: String) {
        // No-op when there is no activity.
        activity?.let { gotoUpgradeOneDevice(it, deviceId) }
    }

    override fun saveDeviceUpgrade(deviceId: String, status: Int) {
        // Stored as upgrade_<deviceId>. deleteDeviceSuccess and getDeleteDeviceObservable remove
        // it again.
        prefs()?.edit()?.putInt(KEY_UPGRADE + deviceId, status)?.apply()
    }

    override fun toDeviceSettingWaitForTrust(activity: Activity?, deviceId: String, deviceName: String) {
        // Without an activity nothing opens.
        activity ?: return
        ARouter.getInstance().navigation(SaasReactService::class.java)
            .toDeviceSettingWaitForTrust(activity, deviceId, null, deviceName, localDevice(deviceId)?.enumModel)
    }

    override fun gotoCloudService(context: Context) {
        Log.d(TAG, "no cloud service screen in this app")
    }

    override fun getHCCamera(deviceId: String, channelNo: Int): DeviceParams = DeviceParams(deviceId, channelNo)

    override fun getLocalPcmAudio(): MutableList<Ax2PcmModel> = mutableListOf()

    override fun getAreaListSync(context: Context): MutableList<AreaItem> = mutableListOf()

    /**
     * Gives "" when nothing is stored for the current user.
     */
    override fun getSignalTestTimeSpByUser(activity: Activity): String =
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(signalTestKey(), "") ?: ""

    override fun saveSignalTestTimeSpByUser(activity: Activity, timeJson: String) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(signalTestKey(), timeJson).apply()
    }

    /**
     * One key per signed-in user: user name "installer1" gives "signal_test_installer1". When
     * there is no user name, the key is just "signal_test_".
     */
    private fun signalTestKey(): String = KEY_SIGNAL_TEST + (getHCUserInfo().userName ?: "")

    override fun gotoServiceDetailActivity(context: Context, serialNo: String) {
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).gotoServiceDetailActivity(context, serialNo)
    }

    override fun gotoServiceDetailActivityForResult(activity: Activity, serialNo: String, requestCode: Int) {
        ARouter.getInstance().navigation(OldConvergencePageService::class.java)
            .gotoServiceDetailActivityForResult(activity, serialNo, requestCode)
    }

    /** True when the panel refused the app's cloud user, so that user must be removed. */
    override fun deleteCloudUser(exception: Throwable): Boolean =
        getISAPIError(exception) == ErrorHandler.ERROR_CODE.PASSWORD_ERROR.errorCode

    override fun handleISAPIError(throwable: Throwable, viewTips: BaseView?, isAppendError: Boolean) {
        // Prefers the view's context, then the application's. With neither, the method returns
        // early.
        val context = viewTips?.getContext() ?: appContext ?: return
        val code = getISAPIError(throwable)
        val message = ErrorHandler.getErrorMessage(context, throwable)
        // Worked example: message "Failed" with code 0x40000002 and isAppendError gives "Failed
        // (1073741826)", because the code is printed in decimal. The generic text from
        // getErrorMessage already ends in "(code)", so the code is not added twice.
        viewTips?.showToast(if (isAppendError && code != 0 && !message.contains("($code)")) "$message ($code)" else message)
    }

    /**
     * Checks the throwable and one level of cause. An exception wrapping a BaseAxiomException
     * yields the inner code, deeper wrapping yields 0, and so does any other error.
     */
    override fun getISAPIError(e: Throwable): Int =
        (e as? BaseAxiomException)?.errorCode ?: (e.cause as? BaseAxiomException)?.errorCode ?: 0

    override fun getDeleteDeviceObservable(deviceId: String, shared: Boolean): Observable<Any> =
        Observable.fromCallable<Any> {
            prefs()?.edit()?.remove(KEY_UPGRADE + deviceId)?.remove(KEY_TIME_ZONE + deviceId)?.apply()
            true
        }

    override fun gotoLiveView(context: Context, deviceId: String, channelNo: Int) {
        ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(context, deviceId, channelNo)
    }

    override fun getHCUserInfo(): HcUserInfo =
        HcUserInfo(UserManager.instance.userInfo?.username).apply { userId = UserManager.instance.userInfo?.userId }

    /**
     * Always non-null, with a null text.
     */
    override fun getHCTimeZoneInfo(timeZoneNo: Int): HCTimeZoneInfo? = HCTimeZoneInfo(timeZoneNo, null)

    override fun saveDeviceTimeZoneInfo(deviceId: String, deviceTimeZoneInfo: DeviceTimeZoneInfo) {
        // The JSON string replaces any earlier entry under time_zone_<deviceId>.
        prefs()?.edit()?.putString(KEY_TIME_ZONE + deviceId, gson.toJson(deviceTimeZoneInfo))?.apply()
    }

    /**
     * Hands the name back unchanged.
     */
    override fun updateDeviceName(activity: Activity, deviceId: String, deviceName: String): String = deviceName

    override fun getAuthorizationDetails(details: Any): AuthorizationDetail = AuthorizationDetail()

    override fun startLoadingRecord() {
        // elapsedRealtime keeps counting across wall-clock changes, so the measured span stays
        // correct.
        loadingStart = SystemClock.elapsedRealtime()
    }

    override fun stopLoadingRecord() {
        // A stop with no start logs nothing.
        if (loadingStart != 0L) {
            Log.d(TAG, "panel loaded in ${SystemClock.elapsedRealtime() - loadingStart} ms")
        }
    }

    override fun stopRecordTime() {
        stopLoadingRecord()
        // Resetting after the log means a later stop without a new start logs nothing.
        loadingStart = 0L
    }

    override fun gotoMainTab(context: Context, clearTop: Boolean, exitAXPro: Boolean) {
        val postcard = ARouter.getInstance().build("/main/home/tab")
        // CLEAR_TOP with SINGLE_TOP removes the screens above an existing home tab and reuses that
        // instance.
        if (clearTop) postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        postcard.navigation(context)
    }

    override fun isPad(): Boolean = isTablet()

    override fun loadRes(context: Context, iv: ImageView, resId: Int) {
        iv.setImageResource(resId)
    }

    override fun axiom2MainTitleRightButton2Click(activity: Activity, deviceId: String) {
        Log.d(TAG, "second title button of $deviceId")
    }

    override fun getAxiom2MainTitleRightButton2Res(): Int = 0

    override fun toInstallerPermissionDetail(activity: Activity, deviceId: String) {
        Log.d(TAG, "no installer permission screen in this app")
    }

    override fun gotoVerifyPinCodeForResult(activity: Activity?, requestCode: Int, deviceId: String?, userId: Int) {
        Log.d(TAG, "no PIN screen in this app")
    }

    override fun gotoWebActivity(activity: Activity, url: String, titleResId: Int) {
        // Only the address is passed to the web route.
        ARouter.getInstance().build("/main/common/web").withString("url", url).navigation(activity)
    }

    override fun loadPhoto(context: Context, iv: ImageView, path: String?) {
        // A null path leaves the image as it was.
        if (path != null) iv.setImageURI(Uri.fromFile(File(path)))
    }

    override fun loadFilePic(file: File?, contextView: View, targetView: ImageView) {
        if (file != null) targetView.setImageURI(Uri.fromFile(file))
    }

    override fun isHcOrHilook(): Boolean = true

    override fun getHikProStatus(deviceId: String): Boolean = false

    override fun getGroupPushStatus(deviceId: String): Int = 0

    override fun getAxiom2MainTitleRightButtonRes(hasUpgrade: Boolean): Int = 0

    override fun Axiom2MainTitleRightButtonClick(activity: Activity, v: View) {
        Log.d(TAG, "title button")
    }

    override fun registerCoBrandingRefreshListener(listener: CoBrandingRefreshListener) {
        coBrandingListener = listener
    }

    override fun refreshDeviceInfoByEzvizCap(deviceId: String) {
        // Notifies the single registered listener whatever the device is. Nothing happens when
        // none is registered.
        coBrandingListener?.onCoBrandingRefresh()
    }

    override fun saveMandateLog(deviceSerial: String, time: Int): Observable<Boolean> = Observable.fromCallable<Boolean> {
        // apply writes in the background, and true is emitted whether or not a preferences file
        // was open.
        prefs()?.edit()?.putInt(KEY_MANDATE + deviceSerial, time)?.apply()
        true
    }

    override fun invalidMandateLog(deviceSerial: String): Observable<Boolean> = Observable.fromCallable<Boolean> {
        // Removes mandate_log_<serial> and emits true.
        prefs()?.edit()?.remove(KEY_MANDATE + deviceSerial)?.apply()
        true
    }

    override fun isSuperInstaller(deviceId: String): Boolean? = false

    override fun getMandateLogInfo(deviceSerial: String?): Observable<Any> = Observable.fromCallable<Any> {
        // Emits 0 when nothing is stored or before init. A null serial makes the key
        // "mandate_log_null".
        prefs()?.getInt(KEY_MANDATE + deviceSerial, 0) ?: 0
    }

    override fun getClientType(): Int = Axiom2Service.CLIENT_HC_BASE

    override fun reportUserShareOperate(devices: List<String>, deviceOwner: String, shareAccount: String, operate: String) {
        Log.d(TAG, "share $operate of $devices by $deviceOwner to $shareAccount")
    }

    companion object {
        private const val TAG = "Axiom2Service"
        private const val PREFS = "axiom2_service"
        private const val KEY_UPGRADE = "upgrade_"
        private const val KEY_TIME_ZONE = "time_zone_"
        private const val KEY_MANDATE = "mandate_log_"
        private const val KEY_SIGNAL_TEST = "signal_test_"
        /**
         * The extra names timeZoneData2HCTimeZoneInfo reads from a time zone result.
         */
        const val EXTRA_TIME_ZONE_NO = "time_zone_no"
        const val EXTRA_TIME_ZONE = "time_zone"
    }
}
