/*
 * Declares the contract through which this module reaches functions supplied by the host app,
 * exposed as an ARouter IProvider so an implementation is looked up at runtime rather than linked
 * directly. Most members are abstract; a few have bodies that return null or false or do nothing,
 * so an implementation that doesn't override them behaves as if the feature is absent.
 * Asynchronous lookups come back as RxJava Observables, while others return their result directly.
 * The nested and companion constants hold Int codes.
 */
package com.hikvision.hikconnect.axiom2.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.axiom2.model.InstallerPermissionInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.area.AreaItem
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common.Ax2PcmModel
import com.hikvision.hikconnect.axiom2.setting.remotelog.AuthorizationDetail

import hik.common.os.isapiclient.param.ISAPIRequestParam

import io.reactivex.Observable

import java.io.File

import org.json.JSONException

import unnamed.BaseView
import unnamed.DeviceInfo2
import unnamed.DeviceParams
import unnamed.DeviceTimeZoneInfo
import unnamed.HCTimeZoneInfo
import unnamed.HcUserInfo
import unnamed.IBuilderConfig
import unnamed.ISAPIRequestProtocol

/**
 * Parameters with default values keep those defaults in every implementation, because Kotlin
 * forbids overrides from redeclaring them, so callers can omit those arguments whichever
 * implementation is found.
 */
interface Axiom2Service : IProvider {

    /**
     * Two groups of codes share one holder: the WEB_ values run from 1 to 7 and the FLAG_ values
     * from 1 to 4. The same Int is therefore ambiguous on its own; for example, 2 is both
     * WEB_ARC_PAGE and FLAG_EDIT_WIRED_ZONE, so it only has meaning next to the group it was taken
     * from.
     */
    class WebConfigConst {
        companion object {
            const val WEB_ZONE_PAGE = 1
            const val WEB_ARC_PAGE = 2
            const val WEB_UPNP_PAGE = 3
            const val WEB_IPC_MANAGE = 4
            const val WEB_INTERCOM_SERVICE = 5
            const val WEB_LOG_SEARCH = 6
            const val WEB_IPC_SETTING = 7

            const val FLAG_ADD_WIRED_ZONE = 1
            const val FLAG_EDIT_WIRED_ZONE = 2
            const val FLAG_EXT_ADD_WIRED_ZONE = 3
            const val FLAG_EXT_EDIT_WIRED_ZONE = 4
        }
    }

    /**
     * 获取登录方式
     */
    fun getLoginMode(): Int

    /**
     * 按钮事件回调
     */
    fun onBtnEvent(eventKey: Int)

    /**
     * 获得iBuilder的配置对象
     */
    fun getIBuilderConfig(): IBuilderConfig

    fun getPhoneCode(): String

    // 是否支持 Site
    fun isSupportSite(): Boolean

    // 获取设备的 Site 信息
    fun getDeviceSiteInfo(deviceId: String): Observable<Boolean>? {
        // The default body returns null rather than an Observable, so callers have to null-check
        // before subscribing; an implementation that doesn't override this gives no site lookup at
        // all.
        return null
    }

    /**
     * 是否支持预览
     */
    fun isSupportLiveView(): Boolean


    /**
     * 跳转到配置时区界面
     */
    fun gotoChooseTimeZoneForResult(
        activity: Activity,
        tzCode: Int,
        requestCode: Int
    )

    /**
     * 跳转到DST界面
     */
    fun gotoConfigDSTForResult(
        activity: Activity,
        dstInfo: String,
        requestCode: Int
    )

    /**
     * 保存时区信息
     */
    fun saveTimeZoneInfo(
        deviceId: String,
        tzCode: Int,
        enableSum: Int,
        timeFormat: Int
    )

    /**
     * 获取配置DST的数据对象
     */
    fun timeZoneData2HCTimeZoneInfo(data: Intent): HCTimeZoneInfo?

    /**
     * 配置时区和夏令时
     */
    fun configDeviceTimeZone(
        _deviceSerialNo: String,
        _time: String,
        _timeZoneNo: Int,
        _timeZone: String,
        _daylightSaving: Int,
        _timeFormat: Int
    ): Boolean

    /**
     * 获取应用类型
     */
    fun getAppType(): Int

    /**
     * 是否是平板
     */
    fun isTablet(): Boolean

    /**
     * 获取ISAPI请求协议
     */
    fun getISAPIRequestProtocol(): ISAPIRequestProtocol

    fun getHCCameraList(deviceId: String): MutableList<DeviceParams>

    /**
     * 跳转到设备分享
     */
    fun gotoShare(deviceId: String, context: Context)

    fun toHostingDevicePage(activity: Activity, deviceSN: String)


    /**
     * 刷新首页
     */
    fun refreshHCHome(deviceId: String, globalStatus: Int? = null)

    /**
     * 升级单个设备
     */
    fun gotoUpgradeOneDevice(context: Context, mDeviceId: String)

    /**
     * 是否支持线路
     */
    fun supportLine(): Boolean

    /**
     * 获取线路状态
     */
    fun getLineStatus(any: Any): Int

    /**
     * 检测单设备线路状态
     */
    fun getLineStatusObservable(deviceId: String): Observable<Any>

    /**
     * 获取ISAPI请求参数
     */
    fun getISAPIRequestParam(siteId: String): ISAPIRequestParam

    /**
     * 跳转到线路切换界面
     */
    fun gotoLineSwitchForResult(
        activity: Activity,
        lineStatus: Int,
        deviceId: String,
        requestCode: Int
    )

    /**
     * 跳转到语言列表
     */
    fun gotoLanguageList(
        context: Context,
        deviceId: String,
        upgradeStatus: Int?,
        requestCode: Int
    ): Boolean

    /**
     * 跳转到AP模式的界面
     */
    fun openApModeScreenByReconfig(
        activity: Activity,
        deviceId: String,
        deviceType: String,
        isHybrid: Boolean = false
    )

    /**
     * 获取设备信息
     */
    fun getHCDeviceInfo(deviceId: String): DeviceInfo2

    /**
     * 获取所有通道列表
     */
    fun getAllHCCameraList(): Observable<MutableList<DeviceParams>>

    /**
     * 删除设备
     */
    fun deleteDevice(activity: Activity, deviceId: String)

    fun deleteDeviceSuccess(activity: Activity, deviceId: String)

    /**
     * 跳转到设备维护
     */
    fun goToDeviceMaintain(
        activity: Activity?,
        deviceId: String,
        logPermission: Boolean
    )

    /**
     * 跳转到设备升级
     */
    fun goToDeviceUpdate(activity: Activity?, deviceId: String)

    /**
     * 保存设备升级状态
     */
    fun saveDeviceUpgrade(deviceId: String, status: Int)

    fun toDeviceSettingWaitForTrust(activity: Activity?, deviceId: String, deviceName: String)

    /**
     * enter cloud service activity
     */
    fun gotoCloudService(context: Context)

    /**
     * 获取通道
     */
    fun getHCCamera(deviceId: String, channelNo: Int): DeviceParams

    fun getLocalPcmAudio(): MutableList<Ax2PcmModel>

    /**
     * 获取地区信息
     */
    fun getAreaListSync(context: Context): MutableList<AreaItem>

    /**
     * 获取信号测试时间
     */
    fun getSignalTestTimeSpByUser(activity: Activity): String

    /**
     * Paired with getSignalTestTimeSpByUser, which returns a String; whatever timeJson is saved
     * here must be in the form that getter's callers expect to read back.
     */
    fun saveSignalTestTimeSpByUser(activity: Activity, timeJson: String)

    fun gotoServiceDetailActivity(context: Context, serialNo: String)

    /**
     * 删除云用户
     */
    fun deleteCloudUser(exception: Throwable): Boolean

    /**
     * isapi error handler
     */
    fun handleISAPIError(
        throwable: Throwable,
        viewTips: BaseView? = null,
        isAppendError: Boolean = true
    )

    /**
     * isapi的errorCode获取
     */
    fun getISAPIError(e: Throwable): Int

    /**
     * Unlike deleteDevice, which takes an Activity and returns nothing, this hands back an
     * Observable, so the caller subscribes and handles completion or error itself; the shared flag
     * is passed through to the implementation.
     */
    fun getDeleteDeviceObservable(deviceId: String, shared: Boolean): Observable<Any>

    // 跳转到预览
    fun gotoLiveView(context: Context, deviceId: String, channelNo: Int)

    // 获取用户信息
    fun getHCUserInfo(): HcUserInfo

    fun getHCTimeZoneInfo(timeZoneNo: Int): HCTimeZoneInfo?

    fun saveDeviceTimeZoneInfo(deviceId: String, deviceTimeZoneInfo: DeviceTimeZoneInfo)

    fun updateDeviceName(activity: Activity, deviceId: String, deviceName: String): String

    /**
     * The default returns false; only an implementation that overrides it turns this on.
     */
    fun enableLogcat(): Boolean {
        return false
    }

    // 获取授权详情类
    fun getAuthorizationDetails(details: Any): AuthorizationDetail

    fun startLoadingRecord()

    fun stopLoadingRecord()

    fun stopRecordTime()

    /**
     * Both flags have defaults, so a plain gotoMainTab(context) means clearTop false and exitAXPro
     * true.
     */
    fun gotoMainTab(context: Context, clearTop: Boolean = false, exitAXPro: Boolean = true)

    fun isPad(): Boolean

    fun loadRes(context: Context, iv: ImageView, resId: Int)

    fun axiom2MainTitleRightButton2Click(activity: Activity,deviceId : String)
    fun getAxiom2MainTitleRightButton2Res(): Int

    // 跳转到安装商权限详情
    @Throws(JSONException::class)
    fun toInstallerPermissionDetail(activity: Activity, deviceId: String)

    /**
     * The default body is empty: unless it is overridden, no screen opens and no result ever
     * arrives for requestCode.
     */
    fun gotoServiceDetailActivityForResult(activity: Activity, serialNo: String, requestCode: Int) {

    }

    fun gotoVerifyPinCodeForResult(activity: Activity?, requestCode: Int, deviceId: String?, userId: Int)

    /**
     * titleResId defaults to -1 when omitted; callers that want a specific title pass a real
     * string resource.
     */
    fun gotoWebActivity(activity: Activity, url: String, titleResId: Int = -1)

    fun loadPhoto(context: Context, iv: ImageView, path: String?)

    fun loadFilePic(file: File?, contextView: View, targetView: ImageView)

    fun isHcOrHilook(): Boolean

    fun getHikProStatus(deviceId: String): Boolean

    fun getGroupPushStatus(deviceId: String): Int

    /**
     * 获取标题栏右侧按钮图标
     */
    fun getAxiom2MainTitleRightButtonRes(hasUpgrade: Boolean): Int

    /**
     * 标题栏右侧按钮点击
     */
    fun Axiom2MainTitleRightButtonClick(activity: Activity, v: View)

    /**
     * Empty default body; an implementation overrides it only if it needs to act on the
     * AppCompatActivity passed in.
     */
    fun onAxiom2MainCreate(activity: AppCompatActivity) {

    }

    /**
     * 注册白牌刷新监听
     */
    fun registerCoBrandingRefreshListener(listener: CoBrandingRefreshListener)

    fun refreshDeviceInfoByEzvizCap(deviceId: String)

    /**
     * 保存授权日志
     */
    fun saveMandateLog(deviceSerial: String, time: Int): Observable<Boolean>

    fun invalidMandateLog(deviceSerial: String): Observable<Boolean>

    /**
     * 判断是否是super installer
     */
    fun isSuperInstaller(deviceId: String): Boolean?

    fun getMandateLogInfo(deviceSerial: String?): Observable<Any>

    // 获取客户端类型
    fun getClientType(): Int

    // 上报用户分享操作
    fun reportUserShareOperate(devices: List<String>, deviceOwner: String, operate: String) {

    }

    /**
     * Two overloads share this name. The three-argument one above has an empty default body, so a
     * call without shareAccount reports nothing unless it is overridden, while this four-argument
     * one must be implemented.
     */
    fun reportUserShareOperate(devices: List<String>, deviceOwner: String, shareAccount: String, operate: String)

    /**
     * The default body discards the callback, so registering one has no effect unless an
     * implementation overrides this; the signature also allows null.
     */
    fun setHowToClickCallback(callback: HowToClickCallback?) {

    }

    fun getContext(): Context?

    /**
     * 从本地获取安装商权限
     */
    fun getInstallerPermissionFromLocal(deviceId: String): InstallerPermissionInfo? {
        // Both installer-permission getters return null by default, so without an override callers
        // always receive null from them.
        return null
    }

    /**
     * 获取安装商权限
     */
    fun getInstallerPermission(deviceId: String): InstallerPermissionInfo? {
        return null
    }

    /**
     * CLIENT_ values are -1 for the default and otherwise four distinct values in the 1000s and
     * 2000s. The HC_ and LOGIN_ groups both use 1 and 2, so a bare 1 or 2 is only meaningful
     * alongside the group it came from.
     */
    companion object {
        const val CLIENT_DEFAULT = -1
        const val CLIENT_PRAMA = 1002
        const val CLIENT_HC_BASE = 1001
        const val CLIENT_HPC_BASE = 2001
        const val CLIENT_PRAMA_PRO = 2002

        const val HC_APP = 1
        const val HC_PRO_APP = 2

        const val LOGIN_PHONE = 1
        const val LOGIN_OTHER = 2
    }
}
