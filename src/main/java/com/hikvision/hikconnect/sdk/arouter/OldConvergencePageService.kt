package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.AttendanceEmployeeAuthResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * OldConvergencePageService
 *
 * 站点旧版页面相关接口
 */
interface OldConvergencePageService : IProvider {

    /**
     * 获取Saas站点Fragment
     */
    fun getSaasFragment(): Fragment?

    /**
     * getSaasSiteType
     */
    fun getSiteType(deviceSerial: String): Int?

    /**
     * getSaasSiteName
     */
    fun getSaasSiteName(): String?

    /**
     * registerSiteInfoListener
     */
    fun registerSiteListener(listener: SaasSiteListener)

    /**
     * 跳转Saas详情页
     */
    fun openSaasDetail(activity: Activity, siteId: String)

    /**
     * 进入servicePage 传递设备序列号
     */
    fun gotoServiceDetailActivityForResult(activity: Activity, serialNo: String, requestCode: Int)

    /**
     * 进入servicePage
     */
    fun gotoServiceDetailActivity(context: Context?, serialNo: String)

    /**
     * 关闭当前页
     */
    fun closeSaasPage(activity: Context?)

    /**
     * get attendance employee info
     */
    fun getAttendanceEmployee(): AttendanceEmployeeAuthResp.AttendanceEmployee?

    fun loadAttendanceEmployee(callBack: (AttendanceEmployeeAuthResp.AttendanceEmployee) -> Unit)

    /**
     * open attendance page
     */
    fun openAttendance()

    /**
     * open attendance list page
     */
    fun openAttendanceList()

    /**
     * clear employee info
     */
    fun clearAttendanceCache()

    /**
     * reload saas page
     */
    fun reloadSaas()

    /**
     * getBindInstallerInfo
     */
    fun getBindInstallerInfo(deviceSerial: Int): BindInstallerPageInfo?

    /**
     * openSaasPage
     */
    fun openSaasUri(context: Context?, uri: Uri)

    /**
     * Same parameters as openSaasUri.
     */
    fun openSaasLink(context: Context?, uri: Uri)

    /**
     * open bind installer page
     */
    fun bindInstallerPage(context: Context?, info: BindInstallerPageInfo)

    /**
     * open the page that asks the user to trust the installer
     */
    fun openBindInstaller(activity: Activity, installerPageInfo: BindInstallerPageInfo, email: String, appKey: String?, companyId: String?)

    fun openBindInstallerPage(activity: Activity, info: BindInstallerPageInfo, secondURL: String, firstURL: String, type: String) =
        openBindInstaller(activity, info, secondURL, firstURL, type)

    /**
     * dbTitle is a String here, but an Int? in showCommonDialog.
     */
    fun saveSaasConfig(context: Context?, deviceSerial: String, dbTitle: String)

    /**
     * report the share result of several devices to several accounts
     */
    fun reportUserShareOperate(devices: List<String>, deviceOwner: String, shareAccount: List<String>, operate: String)

    fun shareSaasDevices(devices: List<String>, deviceOwner: String, shareAccount: List<String>, shareId: String) =
        reportUserShareOperate(devices, deviceOwner, shareAccount, shareId)

    /**
     * Takes no arguments and returns nothing.
     */
    fun resetSaas()

    /**
     * open home page
     */
    fun openSaasHome(context: Context)

    /**
     * clear state
     */
    fun clearSaasState()

    /**
     * sendSaasMessage
     */
    fun sendSaasMessage(context: Context?, message: SaasMessageInfo)

    /**
     * queryBindInstaller
     */
    fun queryBindInstaller(deviceSerial: String, listener: (deviceSerial: BindInstallerPageInfo?, secondURL: String, firstURL: String, type: String) -> Unit): Disposable?

    fun openEmployeeAuth(context: Context?, qrCodeInfo: String, siteId: String)

    /**
     * The listener gets one Boolean. The nullable Disposable must be null-checked before use.
     */
    fun queryDeviceSite(deviceSerial: String, listener: (Boolean) -> Unit): Disposable?

    fun getSaasUserName(): String?

    fun getSaasToken(): String?

    fun isSaasLogin(): Boolean

    fun fetchSaasUser(callBack: (() -> Unit)?): Disposable?

    fun reportUserShareOperate(
            devices: List<String>,
            deviceOwner: String,
            shareAccount: String,
            operate: String)

    fun reportUserShareOperate(
            devices: List<String>,
            deviceOwner: String,
            operate: String)

    /**
     * Opens the SaaS message detail; a null context opens nothing.
     */
    fun showSaasMessage(context: Context?, message: SaasMessageInfo)

    /**
     * Opens the employee-face detail of the SaaS message; a null context opens nothing.
     */
    fun pushSaasMessage(context: Context?, info: SaasMessageInfo)

    /**
     *  - AppCompatActivity : 当前Activity
     *  - SaasOperationResp :  Saas设备相关工单
     */
    fun openSaasOperation(activity: AppCompatActivity, operationInfo: SaasOperationResp.Data)

    fun markSaasInitialized()

    fun checkSaasStatus(callBack: (Boolean) -> Unit): Disposable

    fun getQrCodeBitmap(qId: String, size: Int): Observable<Bitmap>

    fun registerDeviceStatusCallback(callback: (Boolean, Int, Int, Int) -> Unit)

    /** The account's installer brands the app (co-branding): its logo and name head the home list. */
    fun isCoBranding(): Boolean = isSaasLogin()

    fun getCoBrandingLogo(): String? = getSaasToken()

    fun getCoBrandingName(): String? = getSaasSiteName()

    /** Checks the account's convergence (service) state. */
    fun checkConvergence(activity: Activity) {
        checkSaasStatus { }
    }

    /**
     * 站点等信息负载变化回调接口
     */
    interface SaasSiteListener {

        // Receives the complete loaded site list.
        fun onSiteInfoLoaded(siteList: List<DeviceSiteInfo>)

        // Receives the complete loaded device list.
        fun onDeviceLoaded(deviceList: List<DeviceInfoEx>)
    }
}
