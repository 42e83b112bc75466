/*
 * Opens React Native pages of the HCOverseaSAAS business from native code and hands them their
 * start data as Intent extras. Each navigation method builds an Intent through
 * BaseReactIntent.Builder with an entry name and adds extras such as device JSON, the signed-in
 * user's phone, email and name, a shortened time-zone label and the installer app name. It then
 * starts the Intent from the given Activity. Device lists become JSON array strings through
 * formatDeviceList or formatModifyDeviceList, and initSaaSData fills the extras that several pages
 * share. The class keeps no state of its own; the guide-page flag lives in
 * HcReactNativeBaseBizModule, and toHostingDevicePageFromGuide sets it before toHostingDevicePage
 * reads it.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import unnamed.R
import com.hikvision.hikconnect.reactnative.SaasDeviceEntryHelper
import com.hikvision.hikconnect.reactnative.bridge.HcReactNativeBaseBizModule
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.sdk.arouter.reactnative.SaasReactService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.ys.devicemgr.DeviceManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppHelpers
import unnamed.AreaCodeUtils
import unnamed.GuideSettings
import unnamed.RetrofitRequestHelper
import unnamed.UserManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * ARouter registers this implementation of SaasReactService under this path, so callers get it by
 * path or by interface rather than by constructing it.
 */
@Route(path = "/reactnative/saas/service")
class SaasReactServiceImpl : SaasReactService {
    /**
     * Nothing is set up here, because every method reads what it needs at the moment it is called.
     */
    override fun init(context: Context) {

    }

    // 将 "GMT+08:00" 形式的时区名的小时部分规整为 "HH"
    private fun buildTimeZone(): String {
        // Builds a short label from the device's default zone, with the hour kept and the minutes
        // dropped.
        val tz = TimeZone.getDefault()!!
        // The short, non-daylight name is taken in the default locale, so it may not be in
        // "GMT+hh:mm" form at all.
        val display = tz.getDisplayName(false, TimeZone.SHORT)

        // Both formatters use the default time zone, so parsing "hh:mm" and formatting it again
        // keeps the same hour.
        val sdf = SimpleDateFormat("HH:mm", Locale.US)
        val sdf2 = SimpleDateFormat("HH", Locale.US)
        try {
            // The return inside run leaves buildTimeZone itself, because run is inline.
            display?.run {
                if (isNotEmpty()) {
                    // Example: "GMT+08:00" becomes "08:00", which parses, formats to "08", and the
                    // original becomes "GMT+08". "GMT-05:30" becomes "GMT-05", so the minutes are
                    // lost.
                    var tmp = replace("GMT+", "")
                    tmp = tmp.replace("GMT-", "")
                    val hh = sdf.parse(tmp)
                    val hhRet = sdf2.format(hh)
                    // Only the first "hh:mm" text is replaced, and the sign and the "GMT" prefix
                    // stay as they were.
                    return replace(tmp, hhRet)
                }
            }

        } catch (ex: Exception) {

        }
        // Reached when the name is empty or the parse throws, as for a plain "GMT" or a named
        // zone. The name is then returned unchanged.
        return display
    }

    /**
     * Turns site devices into a JSON array of objects keyed serialNo, deviceName and deviceType,
     * in list order. An empty list gives "[]".
     */
    private fun formatDeviceList(deviceList: List<DevicesEntity>) : JSONArray {
        val devices = JSONArray()
        deviceList.forEach { device ->
            try {
                // A null field is left out of the object, because org.json's put drops a key whose
                // value is null.
                val deviceObj = JSONObject().apply {
                    put("serialNo", device.deviceSerial)
                    put("deviceName", device.deviceName)
                    put("deviceType", device.deviceType)
                }
                devices.put(deviceObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return devices
    }

    /**
     * Lists the local devices first and then the gateway-box devices, keyed deviceSerial rather
     * than serialNo, for the device-policy picker.
     */
    private fun formatModifyDeviceList() : JSONArray {
        // 本地设备
        val localDevices = DeviceManager.getDevice()
        val devices = JSONArray()
        localDevices?.forEach {
            try {
                val deviceObj = JSONObject().apply {
                    put("deviceSerial", it.deviceSerial)
                    put("deviceName", it.deviceInfo.getName())
                    // axPro129 is true only when supportLightWeightProtocol is 4 or more.
                    put("axPro129", it.getDeviceSupport().supportLightWeightProtocol >= 4) // 支持129wifi 协议
                }
                devices.put(deviceObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // If no IAgencyDeviceLoadApi is registered, or it returns null, only the local devices are
        // returned. The array itself is never null.
        ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)?.getBoxDevices()?.forEach {
            try {
                val deviceObj = JSONObject().apply {
                    put("deviceSerial", it.deviceSerial)
                    put("deviceName", it.deviceName)
                    // Box devices are always marked as not supporting axPro129.
                    put("axPro129", false) // 支持129wifi 协议
                }
                devices.put(deviceObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return devices
    }

    /**
     * Passes straight through to SaasDeviceEntryHelper, so the rule for convergence support lives
     * there.
     */
    fun isSupportConvergenceDevice(it: DeviceInfoExt): Boolean {
        return SaasDeviceEntryHelper.isSupportConvergenceDevice(it)
    }

    /**
     * Adds the extras the SaaS management pages share: the proxy account, the site device list,
     * the area code, the ARC flag, the user fields, the time zone and the app name. A caller that
     * already put timeZone or hpcName has those values overwritten with the same keys.
     */
    private fun initSaaSData(activity: Activity, intent: Intent) {
        val myAreaCode = AreaCodeUtils.getAreaCode()
        val devices = formatDeviceList(SaasDeviceEntryHelper.getLocalDeviceSiteList())

        val loginAccount = ARouter.getInstance()
            .navigation(IGatewayBoxCommonApi::class.java)?.getLoginAccount() ?: ""
        intent.putExtra("proxyDevice", loginAccount)
        intent.putExtra("deviceList", devices.toString())
        intent.putExtra("AreaPhoneCode", myAreaCode)
        intent.putExtra("isSupportARC", GuideSettings.supportArc.get())
        // Each user field is null when no user info is loaded, and the page then receives a null
        // extra.
        val phone = UserManager.getUserInfo()?.phone
        val email = UserManager.getUserInfo()?.email
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        // 时区
        intent.putExtra("timeZone", buildTimeZone())
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))
    }


    // 具体接口实现
    override fun toHostingDevicePage(
        activity: Activity,
        deviceSN: String,
        deviceModel: DeviceModel?
    ) {
        // Opens the device permission setting page for one device, whether or not it comes from
        // the guide flow.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS").entry("DevicePermissionSetting")
            .create(activity)
        val deviceInfoJson = JSONObject().let {
            it.put("serialNo", deviceSN)
            // 原生设备类型从DeviceModel 转统一的设备类型
            it.put("deviceType", SaasDeviceEntryHelper.parseDeviceModel(deviceModel))
            it
        }

        intent.putExtra("deviceInfo", deviceInfoJson.toString())
        val phone = UserManager.getUserInfo()?.phone
        val email = UserManager.getUserInfo()?.email
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        // 时区
        intent.putExtra("timeZone", buildTimeZone())
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))
        // The flag reflects whatever HcReactNativeBaseBizModule holds now, and this method never
        // resets it. A value set by an earlier guide flow can therefore still be true here.
        intent.putExtra("isFromAddProcess", HcReactNativeBaseBizModule.isFromConvergenceGuidePage())
        activity.startActivity(intent)
    }

    /**
     * The flag and the serial must be stored before toHostingDevicePage runs, because that method
     * reads the flag to fill isFromAddProcess.
     */
    override fun toHostingDevicePageFromGuide(activity: Activity, deviceSN: String, deviceModel: DeviceModel?) {
        HcReactNativeBaseBizModule.setFromConvergenceGuidePage(true)
        HcReactNativeBaseBizModule.setSiteGuideDeviceSerial(deviceSN)
        this.toHostingDevicePage(activity, deviceSN, deviceModel)
    }

    override fun toHostingDevicePageWithInstallerInfo(
        activity: Activity,
        deviceSN: String,
        deviceModel: DeviceModel?,
        installerPageInfo: BindInstallerPageInfo,
        installerEmail: String,
        appKey: String?,
        companyId: String?
    ) {
        // Same page and extras as toHostingDevicePage, plus an installInfo JSON string describing
        // the installer company.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS").entry("DevicePermissionSetting")
            .create(activity)
        val deviceInfoJson = JSONObject().let {
            it.put("serialNo", deviceSN)
            // 原生设备类型从DeviceModel 转统一的设备类型
            it.put("deviceType", SaasDeviceEntryHelper.parseDeviceModel(deviceModel))
            it
        }

        intent.putExtra("deviceInfo", deviceInfoJson.toString())
        // installInfo 参数
        val installerInfoJson = JSONObject().let {
            // A null appKey or companyId is dropped from installInfo rather than sent as a JSON
            // null.
            it.put("appKey", appKey)
            it.put("companyEmail", installerEmail)
            it.put("companyName", installerPageInfo.companyName)
            it.put("companyId", companyId)
            it.put("logo", installerPageInfo.logo)
            it.put("phone", installerPageInfo.phone)
            it.put("address", installerPageInfo.address)
            it.put("webAddress", installerPageInfo.webAddress)
            it.put("desc", installerPageInfo.desc)
            it
        }

        intent.putExtra("installInfo", installerInfoJson.toString())
        val phone = UserManager.getUserInfo()?.phone
        val email = UserManager.getUserInfo()?.email
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        // 时区
        intent.putExtra("timeZone", buildTimeZone())
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))
        intent.putExtra("isFromAddProcess", HcReactNativeBaseBizModule.isFromConvergenceGuidePage())
        activity.startActivity(intent)
    }

    // 支持设备接口 Start

    // 通知RN端移除成功
    override fun removeSuccess() {
        // The event goes to the React Native side with an empty map, so listeners get a signal but
        // no data.
        EZReactContextManager.sendEvent("removeSuccess", Arguments.createMap())
    }

    override fun toDeviceSettingWaitForTrust(
        activity: Activity,
        deviceSN: String,
        siteId: String?,
        deviceName: String?,
        deviceModel: DeviceModel?
    ) {
        // Unlike the hosting pages, this one sends siteId and deviceName but no user phone, email
        // or name.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("DeviceSettingForWaitTrust").create(activity)

        val deviceInfoJson = JSONObject().let {
            it.put("serialNo", deviceSN)
            // 原生设备类型从DeviceModel 转统一的设备类型
            it.put("deviceType", SaasDeviceEntryHelper.parseDeviceModel(deviceModel))
            it.put("deviceName", deviceName)
            it
        }

        intent.putExtra("deviceInfo", deviceInfoJson.toString())
        intent.putExtra("siteId", siteId)
        // 时区
        intent.putExtra("timeZone", buildTimeZone())
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))
        activity.startActivity(intent)
    }

    // 安装商权限详情
    @Throws(JSONException::class)
    override fun toInstallerPermissionDetail(
        activity: Activity,
        deviceSN: String,
        siteId: String
    ) {

        // Along with the user fields, this page also receives userId, which no other page in this
        // class is given.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("installerPermissionDetail").create(activity)
        intent.putExtra("siteId", siteId)

        val deviceInfoJson = JSONObject().let {
            it.put("serialNo", deviceSN)
            it
        }
        intent.putExtra("deviceInfo", deviceInfoJson.toString())

        intent.putExtra("timeZone", buildTimeZone())// 当前时区
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))

        val phone = UserManager.getUserInfo()?.phone
        val email = UserManager.getUserInfo()?.email
        val userName = UserManager.getUserInfo()?.username
        val userId = UserManager.getUserInfo()?.userId
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        intent.putExtra("userId", userId)
        activity.startActivity(intent)
    }

    // 设备选择页面
    fun toManagedDeviceSelectedPage(
        activity: Activity,
        appKey: String,
        siteId: String,
        deviceList: List<DevicesEntity>
    ) {
        // The caller's list is sent instead of the local site list. The app key goes under the
        // lower-case key "appkey".
        val intent = BaseReactIntent
            .Builder()
            .biz("HCOverseaSAAS")
            .entry("SelectTrustDeviceList")
            .create(activity)
        intent.putExtra("deviceList", formatDeviceList(deviceList).toString())
        intent.putExtra("siteId", siteId)
        intent.putExtra("appkey", appKey);
        intent.putExtra("timeZone", buildTimeZone())
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))
        activity.startActivity(intent)
    }

    // 选择托管的设备
    override fun toModifyDevicePolicy(activity: Activity, siteId: String, isShared: Boolean, showARC: Boolean) {
        // isShared is sent under the key isCIEdit, and the candidate devices are sent as JSON in
        // devicesExtra.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS").entry("overseaChooseDevice")
            .create(activity)
        intent.putExtra("siteId", siteId)
        intent.putExtra("isCIEdit", isShared)
        intent.putExtra("showARC", showARC)
        // 需要初始化的待选设备列表
        val modifyDeviceList = formatModifyDeviceList()
        if (AppHelpers.isNotNull(modifyDeviceList)) {
            // Local devices come first in this array, followed by box devices, each with an
            // axPro129 flag.
            intent.putExtra("devicesExtra", modifyDeviceList.toString())
        }
        activity.startActivity(intent)
    }

    // 修改场所名
    override fun toModifySiteName(activity: Activity, siteId: String) {
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS").entry("EditSiteID")
            .create(activity)
        intent.putExtra("siteId", siteId)
        activity.startActivity(intent)
    }

    // 选择托管的设备
    override fun toSaaSSelectNewTrustDeviceList(activity: Activity) {
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS").entry("SelectNewTrustDeviceList")
            .create(activity)
        // Sends the current local site list, with no site id and no user data.
        intent.putExtra("deviceList", formatDeviceList(SaasDeviceEntryHelper.getLocalDeviceSiteList()).toString())
        activity.startActivity(intent)
    }

    // 支持设备接口 End

    // 页面跳转接口 Start

    // 我的设备
    fun toSaasDeviceManagementPage(activity: Activity) {
        // initSaaSData runs after these extras are put, so its timeZone and hpcName are the values
        // the page finally sees.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("TrustedDevicesManagement").create(activity)
        intent.putExtra("testForPage", 1)
        intent.putExtra("timeZone", buildTimeZone())
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))
        initSaaSData(activity, intent)
        activity.startActivity(intent)
    }

    // 待操作的设备
    fun toSaasDeviceToBeManagementPage(activity: Activity) {
        // hpcName is added here only through initSaaSData.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("WaitingTrustDevicesManagement").create(activity)
        intent.putExtra("testForPage", 1)
        intent.putExtra("timeZone", buildTimeZone())
        initSaaSData(activity, intent)
        activity.startActivity(intent)
    }

    // 设备使用权限列表
    fun toSaasDeviceUsagePermissionListPage(
        activity: Activity,
        siteId: String,
        permissions: String
    ) {
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("SuperAdmSiteDeviceUsePolicys").create(activity)
        intent.putExtra("siteId", siteId)
        // The permissions string is passed as received under hcPolicys, without being parsed.
        intent.putExtra("hcPolicys", permissions)
        initSaaSData(activity, intent)
        activity.startActivity(intent)
    }

    // 托管场所
    fun toSaasPage(activity: Activity) {
        // Builds the shared extras inline instead of through initSaaSData, so no proxyDevice extra
        // is sent. It adds saasEnvironment, which initSaaSData does not.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("overseaSAASlist").create(activity)
        val myAreaCode = AreaCodeUtils.getAreaCode()

        val devices = formatDeviceList(SaasDeviceEntryHelper.getLocalDeviceSiteList())

        intent.putExtra("deviceList", devices.toString())
        intent.putExtra("AreaPhoneCode", myAreaCode)
        // The path is "customer/proxy/" followed by RetrofitRequestHelper.environment as a string.
        intent.putExtra("saasEnvironment", "customer/proxy/" + RetrofitRequestHelper.environment)
        intent.putExtra("isSupportARC", GuideSettings.supportArc.get())

        val phone = UserManager.getUserInfo()?.phone
        val email = UserManager.getUserInfo()?.email
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)

        // 时区
        intent.putExtra("timeZone", buildTimeZone())
        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))
        activity.startActivity(intent)
    }

    // 场所详情页面
    fun toSaasSiteDetail(activity: Activity, siteId: String) {
        // Carries the same extras as toSaasPage, plus the siteId of the site to show.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("overseaSiteDetail").create(activity)
        val myAreaCode = AreaCodeUtils.getAreaCode()
        val devices = formatDeviceList(SaasDeviceEntryHelper.getLocalDeviceSiteList())

        intent.putExtra("deviceList", devices.toString())
        intent.putExtra("AreaPhoneCode", myAreaCode)
        intent.putExtra("saasEnvironment", "customer/proxy/" + RetrofitRequestHelper.environment)
        intent.putExtra("isSupportARC", GuideSettings.supportArc.get())

        intent.putExtra("siteId", siteId)

        val phone = UserManager.getUserInfo()?.phone
        val email = UserManager.getUserInfo()?.email
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        intent.putExtra("timeZone", buildTimeZone())

        intent.putExtra("hpcName", activity.resources.getString(R.string.installer_app_name))

        activity.startActivity(intent)
    }

    override fun toSssSMyInstallersPage(activity: Activity) {
        // Starts the installers page with no extras.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("MyInstallers").create(activity)

        activity.startActivity(intent)
    }

    override fun toTransferDevice(activity: Activity, siteId: String) {
        // Passes only siteId and the current area code to the overseaAddUser entry.
        val intent = BaseReactIntent.Builder().biz("HCOverseaSAAS")
            .entry("overseaAddUser").create(activity)

        intent.putExtra("siteId", siteId)
        intent.putExtra("AreaPhoneCode", AreaCodeUtils.getAreaCode())

        activity.startActivity(intent)
    }

    // 页面跳转接口 End

}
