/*
 * Builds the settings menu for one alarm-host device screen. loadSettings stores the device,
 * decides whether WiFi is shown, and then does one of two things: it builds the list at once, or
 * it sends a batch of capability and user requests that are merged and delivered on the main
 * thread to dataSubscriber. dataSubscriber.onNext sorts each response by type into presenter
 * fields and into CapabilityCache, IsapiDataCache or AppSession. Its onFinish then resolves the
 * current user's permission and calls buildSettingList, which reads those fields to pick the
 * groups and child items passed to the view. deleteDevice removes the device through the routed
 * service and then clears the area pictures stored locally for that user and device.
 */
package com.hikvision.hikconnect.axiom2.setting

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.NetworkCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermission
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp
import com.hikvision.hikconnect.axiom2.http.bean.WirelessServerResp
import com.hikvision.hikconnect.axiom2.model.InstallerPermissionInfo
import com.hikvision.hikconnect.axiom2.setting.model.SettingTypeEnum
import com.hikvision.hikconnect.axiom2.setting.remotelog.AuthorizationDetail
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.AppSession
import unnamed.Axiom2SettingPresenterContract
import unnamed.CapabilityCache
import unnamed.DeleteCallback
import unnamed.DeviceInfo2
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.SettingChildItem
import unnamed.SettingItem

/**
 * Most state here is filled in by loadSettings and the responses it triggers, so a
 * buildSettingList run before they arrive sees nulls and takes the reduced branches. context must
 * be an Activity, because loadSettings and modifyDeviceName both cast it to Activity.
 */
open class Axiom2SettingPresenter(
    val view: Axiom2SettingContract.View,
    val context: Context
) : BasePresenter(view), Axiom2SettingPresenterContract {
    /** 设备ID */
    val deviceId: String = AppSession.getInstance().deviceId

    /** 是否使用缓存数据 */
    private val useCache: Boolean = AppSession.getInstance().isCacheEnabled

    /** 设备信息 */
    var deviceInfo: DeviceInfo2? = null

    /** 远程权限能力接口 **/
    private var remotePermissionCap: AdminPermissionCapResp.RemotePermissionCap? = null

    /** 是否支持系统选项 **/
    var systemOptionEnabled: Boolean = false

    /** 终端配置能力信息 **/
    private var hostConfigCap: HostConfigCapResp? = null

    /** 是否显示WIFI选项 */
    private var wifiEnabled: Boolean = false

    /**
     * Set only in dataSubscriber.onFinish. While it is null, the user-management group is skipped
     * and buildSettingList takes the reduced else branch, because parameterConfig reads as not
     * true.
     */
    var userPermission: UserPermission? = null

    /** 当前用户ID **/
    var currentUserId: Int? = null

    /** 云用户列表 **/
    private var cloudUserManageList: MutableList<CloudUserManageResp>? = null

    /** 所有用户权限 **/
    private var userPermissionList: List<UserPermission>? = null

    /** 组推送的状态 **/
    private var groupPushStatus: Int = 0

    /** 是否已经显示了对话框 **/
    private var promptShown = false

    /** 应用类型 **/
    private var appType: Int = 1

    /** 授权日志信息 **/
    var authorizationDetail: AuthorizationDetail? = null

    /** 无线配置信息 **/
    private var wirelessServer: WirelessServerResp? = null

    /** 网络配置信息 **/
    private var networkCap: NetworkCapResp? = null

    /**
     * Filled by handleOtherResponse, and requested only when the device has an installer and the
     * app type is 1. An upgradePermission of 0 is the only value that lets the installer branch of
     * buildSettingList show the update items.
     */
    private var installerPermissionInfo : InstallerPermissionInfo? = null

    /**
     * Entry point for the screen. It decides whether to build the list straight away or only after
     * the merged requests finish; with the requests, buildSettingList runs from
     * dataSubscriber.onFinish.
     */
    override fun loadSettings(
        isOnline: Boolean,
        isDefence: Boolean,
        deviceInfo2: DeviceInfo2?
    ) {
        // Stored before the null check so that buildSettingList and the delete flow read the same
        // device object later.
        deviceInfo = deviceInfo2
        // Read synchronously from the routed service on every load; buildSettingList uses it in
        // the upgrade, trust-service and authorization-prompt decisions.
        groupPushStatus = (ARouter.getInstance().navigation(Axiom2Service::class.java) as Axiom2Service).getGroupPushStatus(deviceId)
        // Without device info nothing can be built, so the hosting Activity is closed. The cast
        // throws ClassCastException if context is not an Activity.
        if (deviceInfo == null) {
            (context as Activity).finish()
            return
        }
        // The null check above guarantees deviceInfo is set here.
        view.showDeviceInfo(deviceInfo!!)

        // Reset on each call so a later load with defence on hides the item again. For example,
        // supportWifiConfig true with isDefence false gives true, and with isDefence true gives
        // false.
        wifiEnabled = false
        if (deviceInfo?.supportWifiConfig == true) {
            // 支持WIFI配置且未布防时显示WIFI选项
            if (!isDefence) {
                wifiEnabled = true
            }
        }

        // 不需要请求数据时直接显示设置列表
        if (!isOnline) {
            // No requests are sent on this path, so the list reflects whatever fields are already
            // set, which is usually none of the permission data.
            buildSettingList()
            return
        }
        // Only an online device gets the request batch; an offline one is built from the current
        // fields plus an offline prompt.
        if (deviceInfo!!.isDeviceOnline) {
            // Each observable here emits one response object, and dataSubscriber.onNext dispatches
            // on its runtime type.
            val observableList = java.util.ArrayList<Observable<*>>()
            // 获取远程日志授权信息
            if (deviceInfo?.supportRemoteLog == true && deviceInfo?.isShared != true) {
                val s = ARouter.getInstance().navigation(Axiom2Service::class.java) as Axiom2Service
                observableList.add(s.getMandateLogInfo(deviceId))
            } else if (deviceInfo?.supportRemoteLog == true && deviceInfo?.isSubordinateShare() == true) {
                val s = ARouter.getInstance().navigation(Axiom2Service::class.java) as Axiom2Service
                observableList.add(s.getMandateLogInfo(deviceId))
            } else if (deviceInfo?.isDirectShare() == true) {
                val s = ARouter.getInstance().navigation(Axiom2Service::class.java) as Axiom2Service
                observableList.add(s.getMandateLogInfo(deviceId))
            }
            if (useCache) {
                networkCap = CapabilityCache.networkCap
            }
            // The network capability is requested only when IsapiDataCache has no entry for it;
            // the response is later stored by handleOtherResponse.
            networkCap = IsapiDataCache.cache[NetworkCapResp::class.java.name] as NetworkCapResp?
            if (networkCap == null) {
                observableList.add(
                    Axiom2HttpUtil.getNetworkCap(deviceId)
                )
            }

            // remotePermission is preferred and remotePermissionCap is the fallback, the same
            // order dataSubscriber uses when the capability arrives from the network.
            val adminPermissionCapResp =
                IsapiDataCache.cache[AdminPermissionCapResp::class.java.name] as AdminPermissionCapResp?
            remotePermissionCap = adminPermissionCapResp?.remotePermission ?: adminPermissionCapResp?.remotePermissionCap
            if (remotePermissionCap == null) {
                observableList.add(
                    Axiom2HttpUtil.getAdminUserPermissionCap(deviceId)
                )
            }

            //获取无线信息
            observableList.add(
                Axiom2HttpUtil.getWirelessServer(deviceId, 1)
            )

            // The installer-permission request is added only for devices with an installer and
            // when the routed service reports app type 1, which matches the installer branch of
            // the upgrade decision.
            if (deviceInfo?.hasInstaller == true) {
                val s = ARouter.getInstance().navigation(Axiom2Service::class.java) as Axiom2Service
                if (s.getAppType() == 1) {
                    //获取安装工的权限
                    observableList.add(Axiom2HttpUtil.getInstallerPermission(deviceId))
                }
            }
            // The base requests from createInitRequests are appended last. A subclass override can
            // add or drop requests, but list order does not fix the order of responses after the
            // merge.
            observableList.addAll(createInitRequests())
            // Dismissed in dataSubscriber.onFinish once the merged stream ends.
            view.showWaitingDialog()
            // mergeDelayError subscribes to every request at once, passes each success to onNext,
            // and holds any error until all sources finish. observeOn with delayError true keeps
            // that error from overtaking queued items. The subscription goes through addDisposable
            // so the presenter can cancel it, and getDataSubscriber lets a subclass supply its own
            // subscriber.
            Observable.mergeDelayError<Any>(observableList).observeOn(AndroidSchedulers.mainThread(), true).subscribeOn(
                Schedulers.io()
            ).doOnSubscribe { addDisposable(it) }.subscribe(getDataSubscriber())
        } else {
            // The list is built first so the screen has content behind the offline prompt.
            buildSettingList()
            view.showOfflinePrompt()
        }
    }

    /** 查询线路状态 **/
    override fun queryLineStatus() {
        // Asks the routed service for a line-status observable for this device and shows the value
        // it reports.
        val lineStatusObservable = (ARouter.getInstance()
            .navigation(Axiom2Service::class.java) as Axiom2Service).getLineStatusObservable(
            deviceId
        )
        // Sets value 4 on the view before the request and value 3 if it fails; on success the
        // routed service converts the response into the value shown.
        view.setLineStatus(4)
        execute(lineStatusObservable, object : Axiom2Subscriber<Any>(view) {

            override fun onError(e: Throwable) {
                // The base error handling runs before the status is overwritten with 3.
                super.onError(e)
                view.setLineStatus(3)
            }

            override fun onNext(t: Any) {
                val lineStatus = (ARouter.getInstance()
                    .navigation(Axiom2Service::class.java) as Axiom2Service).getLineStatus(t)
                view.setLineStatus(lineStatus)
            }
        })
    }

    /**
     * Deletes the device remotely first. The local cleanup and share reporting happen only in
     * onNext, after the remote delete succeeds.
     */
    override fun deleteDevice() {
        view.showWaitingDialog()
        val axiom2Service = ARouter.getInstance().navigation(Axiom2Service::class.java)
        // The shared flag goes to the service so a shared device is deleted through its own path.
        val deleteDeviceObservable = axiom2Service.getDeleteDeviceObservable(
            deviceId,
            deviceInfo?.isShared == true
        )
        execute(deleteDeviceObservable, object : Axiom2Subscriber<Any>(view) {

            override fun onError(e: Throwable) {
                // The waiting dialog is dismissed before the base error handling runs.
                view.dismissWaitingDialog()
                super.onError(e)

            }

            // Runs on the remote delete's success. The cleanup is a separate execute whose outcome
            // goes to DeleteCallback, so share reporting below does not wait for it.
            override fun onNext(t: Any) {
                val presenter = this@Axiom2SettingPresenter
                // Read on this thread and captured by the callable. If it is null, the !! at the
                // bind throws before the transaction begins, and the callable fails.
                val userName = AppSession.getInstance().userName
                presenter.execute(Observable.fromCallable {
                    // 删除本地的区域图片文件
                    val pictures = IsapiDataCache.getDatabase(context).areaPictureDao()
                        .getAreaPictures(userName, deviceId)
                    // Every stored picture file for this user and device is removed from disk.
                    // Rows with a null path are skipped, and the result of delete is ignored.
                    for (picture in pictures) {
                        val path = picture.picturePath ?: continue
                        val file = File(path)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                    // 删除数据库中该用户该设备的区域图片记录
                    val dao = IsapiDataCache.getDatabase(context).areaPictureDao()
                    // The steps below keep a fixed order: statement obtained and bound before
                    // beginTransaction(), then the update, then endTransaction() on both paths.
                    // Changing the order risks running the delete outside the transaction.
                    dao.database.assertNotSuspendingTransaction()
                    val statement = dao.deleteStatement.acquire()
                    // Binds placeholders 1 and 2 of the prepared delete to the user name and
                    // device id, in that order.
                    statement.bindString(1, userName!!)
                    statement.bindString(2, deviceId)
                    dao.database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        dao.database.setTransactionSuccessful()
                    } catch (e: Throwable) {
                        // On failure the transaction ends without setTransactionSuccessful, so the
                        // delete is rolled back. The statement is still released, and the
                        // exception is rethrown so the callable fails.
                        dao.database.endTransaction()
                        dao.deleteStatement.release(statement)
                        throw e
                    }
                    dao.database.endTransaction()
                    dao.deleteStatement.release(statement)
                    // Returns Unit because fromCallable cannot emit null.
                    Unit
                }, DeleteCallback(presenter))
                // Reported only for shared devices that are neither subordinate nor direct shares,
                // with this device id as the only entry.
                if (deviceInfo?.isShared == true) {
                    if ((deviceInfo?.isSubordinateShare() != true) && (deviceInfo?.isDirectShare() != true)) {
                        ARouter.getInstance().navigation(Axiom2Service::class.java).reportUserShareOperate(arrayListOf(deviceId), "", "2")
                    }
                }
            }
        })
    }

    /** 初始化请求的订阅者 **/
    private val dataSubscriber: Axiom2Subscriber<Any> = object : Axiom2Subscriber<Any>(view) {
        // Routes each response by type. Types not matched here fall through to
        // handleOtherResponse, which also handles network, wireless, installer and authorization
        // responses.
        override fun onNext(o: Any) {
            when (o) {
                is HostConfigCapResp -> {
                    hostConfigCap = o
                    // Written to both caches, so createInitRequests finds it on the next load
                    // whichever cache useCache selects.
                    CapabilityCache.hostConfigCap = hostConfigCap
                    // also where the settings' own screens (push, system options, zones, areas) read it
                    IsapiDataCache.put(HostConfigCapResp::class.java, o)
                }
                is AlarmHostCap -> {
                    // The protocol optimization version is saved in the session only when both the
                    // security capability and its version are present.
                    val securityCPCap = o.securityCPCap
                    if (securityCPCap != null) {
                        val protocolOptimizationVersion =
                            securityCPCap.protocolOptimizationVersion
                        if (protocolOptimizationVersion != null) {
                            AppSession.getInstance().setProtocolOptimizationVersion(protocolOptimizationVersion)
                        }
                    }
                }
                is CloudUserManageListResp -> {
                    cloudUserManageList = o.getList()
                }
                is UserPermissionListResp -> {
                    userPermissionList = o.list
                }
                is AdminPermissionCapResp -> {
                    remotePermissionCap = o.remotePermission ?: o.remotePermissionCap
                }
                is SubsysConfigResp -> {
                    // Appends to the session list. createInitRequests requests this only when the
                    // list is empty, so the append normally fills an empty list.
                    AppSession.getInstance().subsystemList.addAll(
                        o.List
                    )
                }
                else -> handleOtherResponse(o)
            }
        }

        // Runs once the merged stream ends, after every onNext, so both user lists are as complete
        // as the responses allowed.
        override fun onFinish() {
            view.dismissWaitingDialog()
            //先获取当前用户Id

            val currentUserId =
                cloudUserManageList?.firstOrNull { it.cloudUserManage?.userName == AppSession.getInstance().userName }
                    ?.cloudUserManage?.id

            //通过用户Id,遍历出该用户的个人权限
            userPermission =
                userPermissionList?.firstOrNull {
                    // The permission entry is matched by the id found above. If no cloud user has
                    // the session's user name, that id is null and only an entry whose userID is
                    // also null could match.
                    it.userID == currentUserId
                }
            // The outer currentUserId is taken from the matched permission, not from the local id
            // above; it is null when no permission entry matched.
            this@Axiom2SettingPresenter.currentUserId = userPermission?.userID
            buildSettingList()
        }
    }

    /**
     * Open so a subclass can supply its own subscriber for the request batch started in
     * loadSettings.
     */
    open fun getDataSubscriber(): Axiom2Subscriber<Any> {
        return dataSubscriber
    }

    /**
     * Starts from an empty list on every call, so each call replaces the view's whole list; it can
     * run more than once per screen.
     */
    fun buildSettingList() {
        val list: MutableList<SettingItem> = ArrayList()
        // The user-management group needs a resolved permission and is never shown when the routed
        // service reports a tablet.
        if (userPermission != null && !(ARouter.getInstance()
                .navigation(Axiom2Service::class.java) as Axiom2Service)
                .isTablet()
        ) {
            // A userType that is not "operator" (case-insensitive) gets item 0 with children 3 and
            // 4 when protocolVersion is below 4, or item 1 otherwise. "Operator" gets item 2.
            if (userPermission?.userType?.equals(
                    "operator",
                    ignoreCase = true
                ) != true
            ) {
                if (AppSession.getInstance().protocolVersion < 4) {
                    val userManager =
                        SettingItem(
                            0,
                            SettingTypeEnum.UserManager.imgResId,
                            SettingTypeEnum.UserManager.nameResId
                        )

                    userManager.addSubItem(
                        SettingChildItem(
                            3,
                            SettingTypeEnum.User.nameResId
                        )
                    )
                    userManager.addSubItem(
                        SettingChildItem(
                            4,
                            SettingTypeEnum.Card.nameResId
                        )
                    )
                    list.add(userManager)
                } else {
                    val itemEmergencySwitch =
                        SettingItem(
                            1,
                            SettingTypeEnum.UserManagerList.imgResId,
                            SettingTypeEnum.UserManagerList.nameResId
                        )
                    list.add(itemEmergencySwitch)
                }
            } else {
                val itemEmergencySwitch =
                    SettingItem(
                        2,
                        SettingTypeEnum.UserManagerOperate.imgResId,
                        SettingTypeEnum.UserManagerOperate.nameResId
                    )
                list.add(itemEmergencySwitch)
            }
        }
        // Refreshed on every build; the upgrade, remote-log, trust-service and prompt rules below
        // all branch on it.
        appType = (ARouter.getInstance()
            .navigation(Axiom2Service::class.java) as Axiom2Service)
            .getAppType()
        // With parameterConfig, the full system, IPC, subsystem and communication groups are
        // built. Otherwise the else branch shows only what an administrator or an online device
        // allows.
        if (userPermission?.remotePermission?.parameterConfig == true) {
            val systemSettings =
                SettingItem(
                    6,
                    SettingTypeEnum.System.imgResId,
                    SettingTypeEnum.System.nameResId
                )
            //系统配置
            systemSettings.addSubItem(
                SettingChildItem(
                    7,
                    SettingTypeEnum.SystemConfig.nameResId
                )
            )
            //系统选项
            systemSettings.addSubItem(
                SettingChildItem(
                    8,
                    SettingTypeEnum.SystemOption.nameResId
                )
            )
            list.add(systemSettings)

            // 支持IPC管理
            val hostConfigObject = hostConfigCap?.HostConfigCap
            // The IPC group and its two children appear only when the host configuration
            // capability reports isSptEventRecord.
            if (hostConfigObject?.isSptEventRecord == true) {
                val ipcSettings = SettingItem(
                    29,
                    SettingTypeEnum.Ipc.imgResId,
                    SettingTypeEnum.Ipc.nameResId
                )

                //添加IPC子项
                ipcSettings.addSubItem(
                    SettingChildItem(
                        30,
                        SettingTypeEnum.IpcManagement.nameResId
                    )
                )

                // 视频参数
                ipcSettings.addSubItem(
                    SettingChildItem(
                        31,
                        SettingTypeEnum.VideoParameter.nameResId
                    )
                )

                list.add(ipcSettings)
            }

            //子系统
            val subsystem =
                SettingItem(
                    9,
                    SettingTypeEnum.Subsystem.imgResId,
                    SettingTypeEnum.Subsystem.nameResId
                )
            list.add(subsystem)
            //通讯
            val communication =
                SettingItem(
                    11,
                    SettingTypeEnum.Communication.imgResId,
                    SettingTypeEnum.Communication.nameResId
                )
            //有线网络
            communication.addSubItem(
                SettingChildItem(
                    16,
                    SettingTypeEnum.WiredNetwork.nameResId
                )
            )
            //是否支持双网切换
            if (hostConfigCap?.HostConfigCap?.isSptWifiRecovery==true && wirelessServer?.wifiApEnabled != true) {
                communication.addSubItem(
                    SettingChildItem(
                        13,
                        SettingTypeEnum.WifiChange.nameResId
                    )
                )
            }
            //移动网络
            if (hostConfigCap?.HostConfigCap?.MsgSend?.isSptPhoneAnvanced == true || hostConfigCap?.HostConfigCap?.MsgSend?.isSptPhone == true) {
                communication.addSubItem(
                    SettingChildItem(
                        12,
                        SettingTypeEnum.MobileNetwork.nameResId
                    )
                )
            }
            //消息推送
            communication.addSubItem(
                SettingChildItem(
                    14,
                    SettingTypeEnum.MsgPush.nameResId
                )
            )
            //接收报警中心
            communication.addSubItem(
                SettingChildItem(
                    15,
                    SettingTypeEnum.ReceiveAlarmCenter.nameResId
                )
            )
            //云服务
            communication.addSubItem(
                SettingChildItem(
                    17,
                    SettingTypeEnum.CloudService.nameResId
                )
            )
            // 事件邮件推送
            communication.addSubItem(
                SettingChildItem(
                    18,
                    SettingTypeEnum.EventEmailPush.nameResId
                )
            )

            // FTP and UPNP depend on networkCap, which comes either from IsapiDataCache in
            // loadSettings or from a network response.
            if (networkCap?.isSupportFtp == true) {
                // FTP
                communication.addSubItem(SettingChildItem(20, SettingTypeEnum.FTP.nameResId))
            }

            if (networkCap?.isSupportUpnp == true) {
                // UPNP
                communication.addSubItem(SettingChildItem(21, SettingTypeEnum.UPNP.nameResId))
            }
            // 视频对讲服务
            if (hostConfigCap?.HostConfigCap?.isSptTwoWayAudioParamCfg == true) {
                communication.addSubItem(SettingChildItem(22, SettingTypeEnum.IntercomService.nameResId))
            }
            list.add(communication)
        } else {
            // Reduced branch: only users whose type is "Administrator" (case-insensitive) can get
            // the system-option and communication items.
            val isAdmin = userPermission?.userType?.equals(
                "Administrator",
                ignoreCase = true
            ) == true
            // 如果为管理员并且支持系统音量配置，则显示系统选项
            if (isAdmin && remotePermissionCap?.sysVolumeConfig == true) {
                // Set only here in this class and never set back to false, so it keeps its value
                // across later builds.
                systemOptionEnabled = true
                // 系统选项
                val systemSettings = SettingItem(
                    6,
                    SettingTypeEnum.System.imgResId,
                    SettingTypeEnum.System.nameResId
                )
                systemSettings.addSubItem(SettingChildItem(8, SettingTypeEnum.SystemOption.nameResId))
                list.add(systemSettings)
            }
            // 设备在线时显示子系统
            val showSubsystem = deviceInfo?.isDeviceOnline == true
            if (showSubsystem) {
                // 子系统
                list.add(
                    SettingItem(
                        9,
                        SettingTypeEnum.Subsystem.imgResId,
                        SettingTypeEnum.Subsystem.nameResId
                    )
                )
            }
            // 如果是管理员，且支持移动网设置，则显示通讯
            if (isAdmin &&
                (hostConfigCap?.HostConfigCap?.MsgSend?.isSptPhoneAnvanced == true || hostConfigCap?.HostConfigCap?.MsgSend?.isSptPhone == true)) {

                // This communication group holds the mobile-network child alone, unlike the full
                // branch.
                val itemCommunication = SettingItem(
                    11,
                    SettingTypeEnum.Communication.imgResId,
                    SettingTypeEnum.Communication.nameResId
                )


                itemCommunication.addSubItem(SettingChildItem(12, SettingTypeEnum.MobileNetwork.nameResId))
                list.add(itemCommunication)
            }
        }

        //项目维护
        val itemUpgrade =
            SettingItem(
                23,
                SettingTypeEnum.ProjectMaintain.imgResId,
                SettingTypeEnum.ProjectMaintain.nameResId
            )
        // With restartOrShutdown, app type 2 gets child 24 and any other app type gets child 26.
        if (userPermission?.remotePermission?.restartOrShutdown == true) {
            //设备维护
            if (appType == 2) {
                val itemUpgrade2 =
                    SettingChildItem(
                        24,
                        SettingTypeEnum.DeviceMaintain.nameResId
                    )
                itemUpgrade.addSubItem(itemUpgrade2)
            } else {
                //设备重启
                val itemReboot =
                    SettingChildItem(
                        26,
                        SettingTypeEnum.DeviceRestart.nameResId
                    )
                itemUpgrade.addSubItem(itemReboot)
            }
        }

        // Update items appear for app type 2, or for app type 1 when the device has no installer
        // and groupPushStatus is not 1. For example, app type 1, no installer and status 0 passes;
        // app type 1 with an installer falls to the else-if and needs upgradePermission 0.
        if (userPermission?.remotePermission?.upgrade == true
            && ((appType == 1 && deviceInfo?.hasInstaller != true && groupPushStatus != 1) || appType == 2)) {
            val itemVersionUpdate = SettingChildItem(
                25,
                SettingTypeEnum.DeviceUpdate.nameResId
            )
            // The new tag is set on both the child and the maintenance group, so the group shows
            // it while collapsed.
            itemVersionUpdate.showNewTag = deviceInfo?.hasNewVersion == true
            itemUpgrade.showNewTag = deviceInfo?.hasNewVersion == true
            itemUpgrade.addSubItem(itemVersionUpdate)
            //在线升级
            if (deviceInfo?.supportOnlineUpgrade == true) {
                val itemOnlineUpgrade =
                    SettingChildItem(
                        27,
                        SettingTypeEnum.OnlineUpgrade.nameResId
                    )
                itemUpgrade.addSubItem(itemOnlineUpgrade)
            }
        } else if (userPermission?.remotePermission?.upgrade == true && (appType == 1 && deviceInfo?.hasInstaller == true)
              && installerPermissionInfo?.upgradePermission == 0) {
            //安装工有对应的升级权限
            val itemVersionUpdate = SettingChildItem(
                25,
                SettingTypeEnum.DeviceUpdate.nameResId
            )
            itemVersionUpdate.showNewTag = deviceInfo?.hasNewVersion == true
            itemUpgrade.showNewTag = deviceInfo?.hasNewVersion == true
            itemUpgrade.addSubItem(itemVersionUpdate)
            //在线升级
            if (deviceInfo?.supportOnlineUpgrade == true) {
                val itemOnlineUpgrade =
                    SettingChildItem(
                        27,
                        SettingTypeEnum.OnlineUpgrade.nameResId
                    )
                itemUpgrade.addSubItem(itemOnlineUpgrade)
            }
        }

        // 远程日志
        if (deviceInfo?.isDeviceOnline == true && deviceInfo?.supportRemoteLog == true) {
            // App type 2 needs a device without an installer, and app type 1 needs a device that
            // is not shared.
            if (((appType == 2) && deviceInfo?.hasInstaller != true) || ((appType == 1) && deviceInfo?.isShared != true)) {
                val itemRemoteLog =
                        SettingChildItem(
                                28,
                                SettingTypeEnum.RemoteLog.nameResId
                        )
                // Shows "enabled" only when authorizationDetail reports status 1; a missing detail
                // shows "disabled".
                itemRemoteLog.statusText =
                        if (authorizationDetail?.status == 1)
                            context.getString(R.string.enabled) else context.getString(R.string.disabled)
                itemRemoteLog.statusHighlighted = true
                itemUpgrade.addSubItem(itemRemoteLog)
            }
        }

        // The maintenance group is added only when some rule above gave it a child.
        if (!itemUpgrade.subItems.isNullOrEmpty()) {
            list.add(itemUpgrade)
        }
        // Set in loadSettings from WiFi support and defence state.
        if (wifiEnabled) {
            val wifiConfig =
                SettingItem(
                    10,
                    SettingTypeEnum.Wifi.imgResId,
                    SettingTypeEnum.Wifi.nameResId
                )
            list.add(wifiConfig)
        }

        //信任服务
        if (appType == 1) {
            // The trust-service item is considered for devices that are not shared, or that are
            // subordinate or direct shares.
            if (deviceInfo?.isShared != true
                || deviceInfo?.isSubordinateShare() == true
                || deviceInfo?.isDirectShare() == true
            ) {
                // All three branches add item 32, but only this one sets a status text. A device
                // that is offline, has no trust service, no installer and a groupPushStatus other
                // than 1 gets no item.
                if (deviceInfo?.hasInstaller == true || groupPushStatus == 1) {
                    // 显示授权状态
                    val trusteeShip =
                        SettingItem(
                            32,
                            SettingTypeEnum.TrustService.imgResId,
                            SettingTypeEnum.TrustService.nameResId
                        )
                    // The status text is null if the view has no context.
                    trusteeShip.statusText = view.getContext()?.getString(R.string.device_setting_status_authorize)
                    list.add(trusteeShip)
                } else if (deviceInfo?.hasTrustService == true) {
                    val trusteeShip =
                        SettingItem(
                            32,
                            SettingTypeEnum.TrustService.imgResId,
                            SettingTypeEnum.TrustService.nameResId
                        )
                    list.add(trusteeShip)
                } else if (deviceInfo?.isDeviceOnline == true && deviceInfo?.hasTrustService != true) {
                    val trusteeShip =
                            SettingItem(
                                    32,
                                    SettingTypeEnum.TrustService.imgResId,
                                    SettingTypeEnum.TrustService.nameResId
                            )
                    list.add(trusteeShip)
                }
            }
            //查询线路状态
            if (ARouter.getInstance().navigation(Axiom2Service::class.java).supportLine()) {
                queryLineStatus()
            }
        }
        //通知view更新
        view.showSettingList(list)
        //需要授权时弹框提示
        if (!promptShown && appType == 1 && deviceInfo?.needAuthorizePrompt == true) {
            // The flag keeps the prompt to once per presenter, even though buildSettingList can
            // run several times.
            promptShown = true
            view.showAuthorizePrompt(deviceInfo?.hasInstaller?:false, deviceInfo?.isShared ?: false, groupPushStatus)
        }
    }

    /**
     * 初始化数据
     */
    open fun createInitRequests(): MutableList<Observable<*>> {
        // Returns only the requests whose data is not already cached, plus the two user lists,
        // which are always requested.
        val observableList =
            ArrayList<Observable<*>>()
        // useCache picks CapabilityCache, otherwise IsapiDataCache is used. dataSubscriber writes
        // both, so either can be filled by an earlier load.
        if (useCache) {
            hostConfigCap = CapabilityCache.hostConfigCap
        } else {
            hostConfigCap =
                IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?
        }
        // 入侵服务版本号
        if (IsapiDataCache.cache[AlarmHostCap::class.java.name] == null) {
            // AlarmHostCap is requested only when IsapiDataCache has no entry for it; its response
            // sets the protocol optimization version in the session.
            observableList.add(
                Axiom2HttpUtil.getAlarmHostCap(deviceId)
            )
        }
        if (hostConfigCap == null) {
            observableList.add(
                Axiom2HttpUtil.getHostConfigCap(
                    deviceId
                )
            )
        }
        // The subsystem list is requested only when the session list is empty, which pairs with
        // the append in dataSubscriber.onNext.
        if (AppSession.getInstance().subsystemList.isEmpty()) {
            observableList.add(
                Axiom2HttpUtil.getSubsysConfig(
                    deviceId
                )
            )
        }
        // Both lists are needed together: onFinish matches the session user in the cloud list and
        // then finds that user's permission entry.
        observableList.add(Axiom2HttpUtil.getCloudUserManageList(deviceId))
        observableList.add(Axiom2HttpUtil.getUserPermissionList(deviceId))
        return observableList
    }

    /**
     * Fallback dispatch for dataSubscriber.onNext. Any object that is not a network, wireless or
     * installer response is offered to the routed service as authorization details, and only a
     * non-null result replaces the stored one.
     */
    fun handleOtherResponse(o: Any) {
        if (o is NetworkCapResp) {
            networkCap = o
            CapabilityCache.networkCap = networkCap
        } else if (o is WirelessServerResp) {
            wirelessServer = o
        } else if (o is InstallerPermissionInfo) {
            //安装工的权限
            installerPermissionInfo = o
        } else {
            val authorizationDetail =
                (ARouter.getInstance()
                    .navigation(Axiom2Service::class.java) as Axiom2Service)
                    .getAuthorizationDetails(o)
            if (authorizationDetail != null) {
                this@Axiom2SettingPresenter.authorizationDetail = authorizationDetail
            }
        }
    }

    companion object {
        /** Saves [name] as the device's name in the account and returns it (blocking: run it off the main thread). */
        @JvmStatic
        fun modifyDeviceName(presenter: Axiom2SettingPresenter, name: String): String =
            ARouter.getInstance().navigation(Axiom2Service::class.java)
                .updateDeviceName(presenter.context as Activity, presenter.deviceId, name)
    }
}
