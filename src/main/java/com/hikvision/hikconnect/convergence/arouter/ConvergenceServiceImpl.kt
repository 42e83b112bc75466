/*
 * Implements the service that other modules reach through ARouter, bridging them to convergence
 * pages, cached account state and device supplement-light queries. Most methods either build an
 * Intent or ARouter route with extras and start a page, or read and write shared holders such as
 * BindAccountHolder, CoBrandingManager, AttendanceEmployeeCache and ServiceDataCache. Network
 * calls are RxJava chains that subscribe on the io scheduler, observe on the main thread, and pass
 * success and error to the owning holder; when a Disposable is returned, the caller disposes it.
 * init installs the add-device extension, message handlers and executor listener, so those hooks
 * exist only after it has run.
 */
package com.hikvision.hikconnect.convergence.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.complete.CompleteProcessController
import com.hikvision.hikconnect.convergence.api.arouter.ConvergenceService
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAbilityModel
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAllChannelModel
import com.hikvision.hikconnect.convergence.http.bean.GetEmailByInstallerIdReq
import com.hikvision.hikconnect.convergence.http.bean.HCAccountBean
import com.hikvision.hikconnect.convergence.http.bean.InstallerCompanyInfoReq
import com.hikvision.hikconnect.convergence.http.bean.TenantStatusRequest
import com.hikvision.hikconnect.convergence.operation.ui.SaasOperationBtnPictureDialog
import com.hikvision.hikconnect.convergence.operation.ui.SaasOperationCreditSystemDialog
import com.hikvision.hikconnect.convergence.operation.ui.SaasOperationNoPictureDialog
import com.hikvision.hikconnect.convergence.operation.ui.SaasOperationSinglePictureDialog
import com.hikvision.hikconnect.convergence.page.add.HostingDeviceExtensionComponent
import com.hikvision.hikconnect.convergence.page.detail.BatchShareChangedActivity
import com.hikvision.hikconnect.convergence.page.detail.DoubleLightAdjustActivity
import com.hikvision.hikconnect.convergence.page.detail.SaasAttendanceDetailActivity
import com.hikvision.hikconnect.convergence.page.detail.SaasEmployeeFaceDetailActivity
import com.hikvision.hikconnect.convergence.page.detail.SaasMsgDetailActivity
import com.hikvision.hikconnect.convergence.page.detail.contract.DoubleLightAdjustPresenter
import com.hikvision.hikconnect.convergence.page.main.CloudServiceShellFragment
import com.hikvision.hikconnect.convergence.page.service.detail.DeviceServiceDetailActivity
import com.hikvision.hikconnect.convergence.page.share.ShareSiteIdActivity
import com.hikvision.hikconnect.convergence.page.thirdpartauth.AuthLoginActivity
import com.hikvision.hikconnect.convergence.page.thirdpartbind.BindAccountActivity
import com.hikvision.hikconnect.convergence.page.trust.CtoBActiveTrustActivity
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.msg.api.IMsgApi
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.arouter.add.IAddDeviceService
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.localmgt.LocalMgtService
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.AttendanceEmployeeAuthResp
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp
import com.ys.devicemgr.DeviceManager

import io.reactivex.Observable

import unnamed.ActivityNavigator
import unnamed.AreaCodeUtils
import unnamed.AttendanceDataManager
import unnamed.AttendanceEmployeeCache
import unnamed.BatchShareDeviceManager
import unnamed.BatchShareReportAction
import unnamed.BindAccountHolder
import unnamed.CoBrandingManager
import unnamed.ComplianceConfig
import unnamed.DeviceStatusNotifier
import unnamed.ExecuteListener
import unnamed.InstallerRepository
import unnamed.Logger
import unnamed.ObjectUtils
import unnamed.ServiceDataCache
import unnamed.ServiceMessageCallback
import unnamed.ServiceMessageListener
import unnamed.SaasStateManager
import unnamed.SupplementLightApi
import unnamed.TaskExecutorHolder
import unnamed.UserManager
import unnamed.VoiceSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The route path is the key that callers use to look this service up through ARouter, so changing
 * it detaches every caller that navigates by this path.
 */
@Route(path = "/convergence/service")
class ConvergenceServiceImpl : OldConvergencePageService, ConvergenceService {

    /**
     * Each call adds a new extension, two message handlers and a listener, so calling init twice
     * registers all of them twice. The executor is read with !!, so this throws a
     * NullPointerException if TaskExecutorHolder.executor has not been set.
     */
    override fun init(context: Context?) {
        ARouter.getInstance().navigation(IAddDeviceService::class.java)
            .addDevice(HostingDeviceExtensionComponent())
        // Two separate registrations on the same message API: one passes a ServiceMessageCallback,
        // the next a ServiceMessageListener.
        ARouter.getInstance().navigation(IMsgApi::class.java).requestServiceMessage(ServiceMessageCallback())
        ARouter.getInstance().navigation(IMsgApi::class.java).requestServiceMessage(ServiceMessageListener())
        TaskExecutorHolder.executor!!.executeListeners.add(ExecuteListener())
    }

    /**
     * The context parameter is not used; the installer info travels to the route as a parcelable
     * extra and ARouter performs the navigation itself.
     */
    override fun bindInstallerPage(context: Context?, installerPageInfo: BindInstallerPageInfo) {
        ARouter.getInstance()
            .build("/convergence/installer")
            .withParcelable("com.hikvision.hikconnect.BIND_INSTALLER_INFO", installerPageInfo)
            .navigation()
    }


    override fun clearSaasState() {
        SaasStateManager.reset(true)
    }


    /**
     * The start time is captured before the request so both the success and error handlers get the
     * moment the query began. The subscription is not returned, so it cannot be cancelled and
     * keeps the context referenced until the request ends.
     */
    override fun openSaasHome(context: Context) {
        val currentTimeMillis = System.currentTimeMillis()
        val userInfo = UserManager.userInfo()
        val bean = HCAccountBean(userInfo.email, userInfo.phone, userInfo.username)
        val req = InstallerCompanyInfoReq(bean, userInfo.userId)
        // 查询安装商公司信息，结果带上请求开始时间
        CoBrandingManager.api.getInstallerCompanyInfo(req).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { CoBrandingManager.onCompanyInfoSuccess(context, currentTimeMillis, it) },
                { CoBrandingManager.onCompanyInfoError(context, currentTimeMillis, it) }
            )
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    override fun markSaasInitialized() {
        ComplianceConfig.initialized.set(true)
    }

    /**
     * Returns a new fragment instance on every call, so callers that add it must manage their own
     * instance.
     */
    override fun getSaasFragment(): Fragment {
        return CloudServiceShellFragment()
    }

    /**
     * Returns an empty string only when all three name parts are null or empty. Otherwise the
     * parts are always joined with single spaces and missing parts become empty, so first "Ann",
     * middle null, last "Lee" gives "Ann  Lee" with two spaces.
     */
    override fun getSaasUserName(): String {
        if (AttendanceEmployeeCache.employee.firstName.isNullOrEmpty()
            && AttendanceEmployeeCache.employee.middleName.isNullOrEmpty()
            && AttendanceEmployeeCache.employee.lastName.isNullOrEmpty()
        ) {
            return ""
        }
        return AttendanceEmployeeCache.employee.firstName.orEmpty() + " " +
            AttendanceEmployeeCache.employee.middleName.orEmpty() + " " +
            AttendanceEmployeeCache.employee.lastName.orEmpty()
    }

    /**
     * Returns the cached object itself, which loadAttendanceEmployee replaces when a valid
     * response arrives.
     */
    override fun getAttendanceEmployee(): AttendanceEmployeeAuthResp.AttendanceEmployee {
        return AttendanceEmployeeCache.employee
    }

    override fun isSaasLogin(): Boolean {
        return CoBrandingManager.isBrandingAvailable()
    }

    /**
     * Looks up the bind account for the current user's id. The nullable callback is passed
     * unchanged to both handlers, and the caller owns the returned Disposable.
     */
    override fun fetchSaasUser(callBack: (() -> Unit)?): Disposable {
        val userId = UserManager.userInfo().userId
        return BindAccountHolder.api.getBindAccount(userId).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { BindAccountHolder.handleBindResponse(callBack, it) },
                { BindAccountHolder.handleBindError(callBack, it) }
            )
    }

    override fun clearAttendanceCache() {
        AttendanceDataManager.clearCache()
    }

    /**
     * The callback runs only when the response is non-null, errorCode is exactly "0", data has at
     * least one entry and the first entry has systemStatus 1. In that case the first entry is also
     * cached. In every other case the cache is left unchanged and the callback is never invoked.
     * Entries after the first are ignored.
     */
    override fun loadAttendanceEmployee(callBack: Function1<AttendanceEmployeeAuthResp.AttendanceEmployee, Unit>) {
        AttendanceDataManager.loadChosenEmployee { resp ->
            if (ObjectUtils.isNotNull(resp)) {
                if (resp!!.errorCode == "0") {
                    val list = resp.data
                    if (list != null && list.isNotEmpty() && list[0].systemStatus == 1) {
                        AttendanceEmployeeCache.employee = resp.data!![0]
                        callBack(resp.data!![0])
                    }
                }
            }
        }
    }

    /**
     * Starts a list load with false and an empty completion block, so the result is not handed
     * back to the caller.
     */
    override fun openAttendance() {
        AttendanceDataManager.loadList(false) {
        }
    }

    /**
     * Disposes any pending attendance request and clears the reference, so a later check of the
     * disposable sees no request in flight. Safe on null because of the safe call.
     */
    override fun openAttendanceList() {
        AttendanceDataManager.disposable?.dispose()
        AttendanceDataManager.disposable = null
    }


    /**
     * The context is dereferenced with !!, so a null context throws. The site id and QR code text
     * go in as two separate string extras.
     */
    override fun openEmployeeAuth(context: Context?, qrCodeInfo: String, siteId: String) {
        val intent = Intent(context, ShareSiteIdActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SITE_ID", siteId)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_QRCODE_SITE_ID", qrCodeInfo)
        context!!.startActivity(intent)
    }

    /**
     * Three outcomes. If a bind account is cached and the device exists locally, the SITE_GUIDE
     * completion process starts for it. If the account exists but the device is not found locally,
     * only the status bar is made visible. If no account is cached, the add-device-to-site guide
     * route opens with the serial.
     */
    override fun openSaasDetail(activity: Activity, deviceFullSerial: String) {
        val bindAccount = BindAccountHolder.bindAccount
        if (bindAccount != null) {
            //判断是否存在
            val appDevice = DeviceManager.getDevice(deviceFullSerial).local() as DeviceInfoExt?
            if (appDevice == null) {
                // The ActivityUtilsService lookup may return null, so the status bar call is
                // skipped in that case.
                val activityUtilsService =
                    ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                activityUtilsService?.setStatusBarVisible(activity, true)
                return
            }
            // The local device has already been cast to DeviceInfoExt, because the completion
            // process takes that type.
            CompleteProcessController.startProcess(
                CompleteProcessController.SimpleSetItem.SITE_GUIDE,
                activity,
                appDevice
            )
        } else {
            // With no bind account, the serial is passed as a string extra to the guide route.
            ARouter.getInstance()
                .build("/convergence/AddDeviceToSiteGuide")
                .withString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", deviceFullSerial)
                .navigation()
        }
    }

    override fun closeSaasPage(context: Context?) {
        // Builds page info from the cached bind account with site id 0. When no account is cached,
        // every text field is null but the page is still opened.
        val pageInfo = BindInstallerPageInfo(
            BindAccountHolder.bindAccount?.logo,
            BindAccountHolder.bindAccount?.companyName,
            BindAccountHolder.bindAccount?.desc,
            BindAccountHolder.bindAccount?.email,
            BindAccountHolder.bindAccount?.installerEmail,
            BindAccountHolder.bindAccount?.phone,
            BindAccountHolder.bindAccount?.address,
            BindAccountHolder.bindAccount?.webAddress,
            0
        )
        // Reuses bindInstallerPage, so this ends in the same installer route navigation.
        bindInstallerPage(context, pageInfo)
    }

    override fun getSaasToken(): String? {
        // Returns the logo path held by CoBrandingManager, which may be null.
        return CoBrandingManager.logoPath
    }

    override fun getSaasSiteName(): String? {
        // Returns null when no branding is current.
        return CoBrandingManager.currentBranding?.companyName
    }

    override fun getBindInstallerInfo(siteId: Int): BindInstallerPageInfo? {
        // Returns null when no bind account is cached. Otherwise it copies the same fields as
        // closeSaasPage but uses the given site id.
        return BindAccountHolder.bindAccount?.let {
            BindInstallerPageInfo(
                BindAccountHolder.bindAccount?.logo,
                BindAccountHolder.bindAccount?.companyName,
                BindAccountHolder.bindAccount?.desc,
                BindAccountHolder.bindAccount?.email,
                BindAccountHolder.bindAccount?.installerEmail,
                BindAccountHolder.bindAccount?.phone,
                BindAccountHolder.bindAccount?.address,
                BindAccountHolder.bindAccount?.webAddress,
                siteId
            )
        }
    }

    /**
     * Builds an operator string from the logged-in user and reports it together with the owner,
     * operation and device list.
     */
    override fun reportUserShareOperate(devices: List<String>, deviceOwner: String, operate: String) {
        var operator = ""
        val userInfo = UserManager.loginUserInfo()
        // Login mode 1: the prefix is the area code plus logintc, falling back to the phone code
        // when logintc is empty. The login account is appended. For example, area 7, logintc "44"
        // and account "abc" give "7-44-abc".
        if (userInfo?.loginmode == 1) {
            // The if/else is an expression, and its string result is the value that let receives.
            if (userInfo.logintc.isNullOrEmpty()) {
                AreaCodeUtils.getAreaCode().toString() + "-" + AreaCodeUtils.getPhoneCode()
            } else {
                AreaCodeUtils.getAreaCode().toString() + "-" + userInfo.logintc
            }.let {
                operator = it + "-" + userInfo.loginaccount
            }
        } else if (userInfo?.email.isNullOrEmpty()) {
            // 邮箱为空时使用手机号
            operator = if (userInfo?.logintc.isNullOrEmpty()) {
                (AreaCodeUtils.getAreaCode().toString() + "-" + AreaCodeUtils.getPhoneCode()) to AreaCodeUtils.getPhoneCode().toString()
            } else {
                (AreaCodeUtils.getAreaCode().toString() + "-" + userInfo?.logintc) to userInfo?.logintc
            }.let {
                // The first part of the pair becomes the start of the operator; the second is only
                // used to test and strip the phone prefix.
                val logintcStr = it.first
                val logintcValue = it.second
                // If the phone starts with the code, the code is removed. With area 7, code "44"
                // and phone "44123", the result is "7-44-123". A phone of "555" does not start
                // with the code, so the result is "7-44-555".
                logintcStr + if (ObjectUtils.isNotNull(logintcValue) && ObjectUtils.isNotNull(userInfo?.phone) && userInfo?.phone!!.startsWith(logintcValue!!)) {
                    "-" + userInfo.phone.substring(logintcValue.length)
                } else {
                    "-" + userInfo?.phone
                }
            }
        } else {
            // When an email is present it is used as the operator on its own.
            operator = userInfo?.email.orEmpty()
        }
        BatchShareDeviceManager.reportShare(deviceOwner, operator, operate, devices)
    }

    /**
     * An empty device list reports nothing. Otherwise the share devices are queried first, and
     * BatchShareReportAction carries the operation, owner and accounts to the step that reports.
     */
    override fun reportUserShareOperate(devices: List<String>, deviceOwner: String, shareAccount: List<String>, operate: String) {
        if (devices.isNotEmpty()) {
            BatchShareDeviceManager.queryShareDevices(devices, BatchShareReportAction(operate, deviceOwner, shareAccount))
        }
    }

    /**
     * The single share account is passed directly in the operator position, so no query happens
     * first.
     */
    override fun reportUserShareOperate(devices: List<String>, deviceOwner: String, shareAccount: String, operate: String) {
        BatchShareDeviceManager.reportShare(deviceOwner, shareAccount, operate, devices)
    }


    override fun openBindInstaller(
        activity: Activity,
        installerPageInfo: BindInstallerPageInfo,
        email: String,
        appKey: String?,
        companyId: String?
    ) {
        // appKey and companyId may be null and are stored as null string extras, so the page must
        // accept their absence.
        activity.startActivity(Intent(activity, CtoBActiveTrustActivity::class.java).apply {
            putExtra("com.hikvision.hikconnect.BIND_INSTALLER_INFO", installerPageInfo)
            putExtra("email", email)
            putExtra("appKey", appKey)
            putExtra("companyId", companyId)
        })
    }

    override fun queryBindInstaller(
        installerEmail: String,
        callback: (BindInstallerPageInfo?, String, String, String) -> Unit
    ): Disposable {
        // The installer email is sent in GetEmailByInstallerIdReq. Both outcomes go to
        // InstallerRepository together with the four-argument callback.
        return InstallerRepository.api.getEmailByInstallerId(GetEmailByInstallerIdReq(installerEmail)).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { InstallerRepository.onInstallerEmailSuccess(callback, it) },
                { InstallerRepository.onInstallerEmailError(callback, it) }
            )
    }

    override fun gotoServiceDetailActivity(context: Context?, serialNo: String) {
        // A null context is ignored silently: nothing starts and nothing is logged.
        if (context != null) {
            val intent = Intent(context, DeviceServiceDetailActivity::class.java)
            intent.putExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO", serialNo)
            context.startActivity(intent)
        }
    }

    override fun gotoServiceDetailActivityForResult(
        activity: Activity,
        serialNo: String,
        requestCode: Int
    ) {
        val intent = Intent(activity, DeviceServiceDetailActivity::class.java)
        intent.putExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO", serialNo)
        // The result returns to this activity's onActivityResult with the given requestCode.
        activity.startActivityForResult(intent, requestCode)
    }

    override fun openSaasUri(context: Context?, uri: Uri) {
        // The null check is done through ObjectUtils, so the later !! relies on that check to
        // avoid a throw.
        if (!ObjectUtils.isNull(context)) {
            val intent = Intent(context, AuthLoginActivity::class.java)
            // The incoming Uri is set as the intent data rather than as an extra, so the page
            // reads it through getData.
            intent.data = uri
            context!!.startActivity(intent)
        } else {
            Logger.logError(
                "AuthLoginActivity",
                "Start AuthLoginActivity failed, context is null"
            )
        }
    }

    override fun openSaasLink(context: Context?, uri: Uri) {
        if (!ObjectUtils.isNull(context)) {
            // Same pattern as openSaasUri, but the Uri goes to BindAccountActivity.
            val intent = Intent(context, BindAccountActivity::class.java)
            intent.data = uri
            context!!.startActivity(intent)
        } else {
            Logger.logError(
                "BindAccountActivity",
                "Start AuthLoginActivity failed, context is null"
            )
        }
    }

    override fun saveSaasConfig(context: Context?, systemName: String, inviteName: String) {
        val intent = Intent(context, SaasAttendanceDetailActivity::class.java)
        // Sets the class loader used to unparcel the extras, so the receiving page can rebuild
        // SaasMessageInfo objects.
        intent.setExtrasClassLoader(SaasMessageInfo::class.java.classLoader)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SYSTEM_NAME", systemName)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_INVITE_NAME", inviteName)
        context?.startActivity(intent)
    }
    /**
     * 补光灯灯详细页
     *
     * @param context the context
     * @param deviceSerial the device serial
     * @param supplementOpt the supplement opt
     */
    override fun startDoubleLightAdjust(
        context: Context,
        deviceSerial: String,
        supplementOpt: String,
        callback: Function1<String, Unit>
    ) {
        val intent = Intent(context, DoubleLightAdjustActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", deviceSerial)
        intent.putExtra("EXTRA_SUPPLEMENT_OPT", supplementOpt)
        // The callback is kept in a static field on the activity before the start, so only the
        // most recent caller's callback is kept.
        DoubleLightAdjustActivity.callback = callback
        context.startActivity(intent)
    }

    override fun getSupplementLightAllChannels(deviceSerial: String): Observable<SupplementLightAllChannelModel> {
        // The ISAPI API is created when this method is called, but the request itself runs only on
        // subscription. There is no subscribeOn, so it runs on whatever scheduler the subscriber
        // picks, and exceptions arrive as onError.
        val api = ISAPIFactory.emitter().create(SupplementLightApi::class.java)
        return Observable.fromCallable {
            DoubleLightAdjustPresenter.getSupplementLightAllChannels(api, deviceSerial)
        }
    }

    override fun getSupplementLightAbility(
        deviceSerial: String,
        channel: Int
    ): Observable<SupplementLightAbilityModel> {
        // Same deferred pattern as the all-channels query, here for one numeric channel.
        val api = ISAPIFactory.emitter().create(SupplementLightApi::class.java)
        return Observable.fromCallable {
            DoubleLightAdjustPresenter.getSupplementLightAbility(api, deviceSerial, channel)
        }
    }

    override fun getSupplementLightChannel(
        deviceSerial: String,
        devIndex: String
    ): Observable<SupplementLightAbilityModel> {
        // Same deferred pattern, keyed by the device index string instead of a channel number.
        val api = ISAPIFactory.emitter().create(SupplementLightApi::class.java)
        return Observable.fromCallable {
            DoubleLightAdjustPresenter.getSupplementLightChannel(api, deviceSerial, devIndex)
        }
    }





    override fun showSaasMessage(context: Context?, msgInfo: SaasMessageInfo) {
        // Opens the message detail page with the message as a parcelable extra. The three message
        // methods differ only in the activity they start.
        val intent = Intent(context, SaasMsgDetailActivity::class.java)
        intent.setExtrasClassLoader(SaasMessageInfo::class.java.classLoader)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO", msgInfo)
        context?.startActivity(intent)
    }

    override fun pushSaasMessage(context: Context?, msgInfo: SaasMessageInfo) {
        // Same extra key as showSaasMessage, but starts the employee face detail page.
        val intent = Intent(context, SaasEmployeeFaceDetailActivity::class.java)
        intent.setExtrasClassLoader(SaasMessageInfo::class.java.classLoader)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO", msgInfo)
        context?.startActivity(intent)
    }

    override fun sendSaasMessage(context: Context?, msgInfo: SaasMessageInfo) {
        // Same extra key again, starting the batch share changed page.
        val intent = Intent(context, BatchShareChangedActivity::class.java)
        intent.setExtrasClassLoader(SaasMessageInfo::class.java.classLoader)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO", msgInfo)
        context?.startActivity(intent)
    }

    override fun openSaasOperation(activity: AppCompatActivity, operationInfo: SaasOperationResp.Data) {
        // An unlisted type such as "6" does nothing. Type "1" opens local management with no count
        // limit. The other types show only while displayCount is a number greater than the times
        // already recorded for this operation id.
        when (operationInfo.type) {
            "1" ->
                ARouter.getInstance().navigation(LocalMgtService::class.java)?.openLocalMgtWithData(activity, operationInfo)
            "2" -> {
                // With displayCount "2", the first call finds 0 recorded, shows the dialog and
                // records 1. The second call shows it and records 2. From the third call on, 2 is
                // not greater than 2, so nothing is shown. A null or non-numeric count never
                // shows.
                val currentCount = operationInfo.displayCount?.toIntOrNull()
                if (currentCount != null) {
                    val showCount = VoiceSettings.displayRecords.getCount(operationInfo.id) ?: 0
                    if (currentCount > showCount) {
                        // The count is recorded before the dialog is shown, so a failed show still
                        // uses up one display.
                        VoiceSettings.displayRecords.setCount(operationInfo.id, showCount + 1)
                        SaasOperationNoPictureDialog().apply {
                            arguments = Bundle().also {
                                // The whole operation object is passed to the dialog as a
                                // serializable argument under KEY_OPERATION.
                                it.putSerializable("KEY_OPERATION", operationInfo)
                            }
                        }.also {
                            // The dialog's simple class name is its fragment tag.
                            it.show(activity.supportFragmentManager, SaasOperationNoPictureDialog::class.java.simpleName)
                        }
                    }
                }
            }
            "3" -> { //单图
                // Same count rule as type "2", but shows the single-picture dialog.
                val currentCount = operationInfo.displayCount?.toIntOrNull()
                if (currentCount != null) {
                    val showCount = VoiceSettings.displayRecords.getCount(operationInfo.id) ?: 0
                    if (currentCount > showCount) {
                        VoiceSettings.displayRecords.setCount(operationInfo.id, showCount + 1)
                        SaasOperationSinglePictureDialog().apply {
                            arguments = Bundle().also {
                                it.putSerializable("KEY_OPERATION", operationInfo)
                            }
                        }.also {
                            it.show(activity.supportFragmentManager, SaasOperationSinglePictureDialog::class.java.simpleName)
                        }
                    }
                }
            }
            "4" -> { // 图片更多按钮
                // Same count rule, showing the picture dialog with buttons.
                val currentCount = operationInfo.displayCount?.toIntOrNull()
                if (currentCount != null) {
                    val showCount = VoiceSettings.displayRecords.getCount(operationInfo.id) ?: 0
                    if (currentCount > showCount) {
                        VoiceSettings.displayRecords.setCount(operationInfo.id, showCount + 1)
                        SaasOperationBtnPictureDialog().apply {
                            arguments = Bundle().also {
                                it.putSerializable("KEY_OPERATION", operationInfo)
                            }
                        }.also {
                            it.show(activity.supportFragmentManager, SaasOperationBtnPictureDialog::class.java.simpleName)
                        }
                    }
                }
            }
            "5" -> {
                // Same count rule, but the count goes up even when the URL is empty or not http,
                // so a display is used without any page opening.
                val count = operationInfo.displayCount?.toIntOrNull()
                if (count != null) {
                    val surplusCount = VoiceSettings.displayRecords.getCount(operationInfo.id) ?: 0
                    if (count > surplusCount) {
                        VoiceSettings.displayRecords.setCount(operationInfo.id, surplusCount + 1)
                        if (operationInfo.entry.url.isNotEmpty() &&
                            (operationInfo.entry.url.startsWith("http") || operationInfo.entry.url.startsWith("https"))
                        ) {
                            // Opens the common web route with the URL, and cangoBack is set to
                            // true.
                            ARouter.getInstance().build("/main/common/web")
                                .withString("url", operationInfo.entry.url)
                                .withBoolean("cangoBack", true)
                                .navigation()
                        }
                    }
                }
            }
            "7" -> { // 信用分系统
                val count = operationInfo.displayCount?.toIntOrNull()
                if (count != null) {
                    // 根据运营ID去查看过多少次
                    val surplusCount = VoiceSettings.displayRecords.getCount(operationInfo.id) ?: 0

                    // Once the recorded count reaches displayCount, it returns early with no
                    // dialog.
                    if (count <= surplusCount) {
                        return
                    }
                    VoiceSettings.displayRecords.setCount(operationInfo.id, surplusCount + 1)

                    val dialog = SaasOperationCreditSystemDialog().apply {
                        arguments = Bundle().also {
                            it.putSerializable("KEY_OPERATION", operationInfo)
                        }
                    }
                    // The dialog is shown through the activity's support fragment manager, tagged
                    // with its simple class name.
                    dialog.show(activity.supportFragmentManager, SaasOperationCreditSystemDialog::class.java.simpleName)
                }
            }
        }
    }

    override fun checkSaasStatus(callBack: Function1<Boolean, Unit>): Disposable {
        // Wraps the callback in a lambda and returns ActivityNavigator's Disposable for the caller
        // to manage.
        return ActivityNavigator.checkSaasStatus { callBack(it) }
    }

    override fun getQrCodeBitmap(qId: String, size: Int): Observable<Bitmap> {
        return ActivityNavigator.getQrCodeBitmap(qId, size)
    }

    /**
     * 查询设备所属单位
     *
     * @param deviceSerial 设备序列号
     *
     */
    override fun queryDeviceSite(deviceSerial: String, callBack: Function1<Boolean, Unit>): Disposable? {
        // 区域码为314时不查询，直接回调false
        return if (AreaCodeUtils.getAreaCode() == 314) {
            // For area code 314 the callback fires synchronously with false and the method returns
            // null, so callers must accept a null Disposable.
            callBack(false)
            null
        } else {
            val api = ActivityNavigator.api
            val request = TenantStatusRequest()
            // The request carries a one-element list holding only this serial, and the serial is
            // also passed to the success handler.
            request.deviceSerials = listOf(deviceSerial)
            api.getTenantStatus(request).asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { ActivityNavigator.onTenantStatusSuccess(callBack, deviceSerial, it) },
                    { ActivityNavigator.onTenantStatusError(callBack, it) }
                )
        }
    }



    override fun reloadSaas() {
        ServiceDataCache.devices
    }






    /**
     * Takes the first cached device with this serial, then its first policy of type 1, and returns
     * that policy's status. Returns null when the device or the policy is missing.
     */
    override fun getSiteType(deviceId: String): Int? {
        val entity = ServiceDataCache.devices.firstOrNull { it.deviceSerial == deviceId }
        return entity?.policys?.firstOrNull { it.type == 1 }?.status
    }

    override fun registerSiteListener(siteListener: OldConvergencePageService.SaasSiteListener) {
        // Locking on the shared list keeps the contains check and the add atomic, so concurrent
        // registrations of the same listener still add it only once. Equality is judged by equals.
        synchronized(ServiceDataCache.siteListeners) {
            if (!ServiceDataCache.siteListeners.contains(siteListener)) {
                ServiceDataCache.siteListeners.add(siteListener)
            }
        }
    }

    override fun resetSaas() {
        // Only clears the cached bind account; branding, attendance and device caches are left as
        // they are.
        BindAccountHolder.bindAccount = null
    }

    override fun registerDeviceStatusCallback(callback: Function4<Boolean, Int, Int, Int, Unit>) {
        // The four-argument callback is handed to DeviceStatusNotifier without change; this class
        // does not keep it.
        DeviceStatusNotifier.registerStatusListener(callback)
    }

}
