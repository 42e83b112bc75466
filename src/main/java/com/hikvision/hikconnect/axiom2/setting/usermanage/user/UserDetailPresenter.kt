/*
 * Loads one panel user's details and permissions, turns them into rows for the user detail view,
 * and sends edits back to the device. fetchUserDetail builds a batch of HTTP requests from
 * buildRequestList plus extra capability and config calls, skipping any capability already held in
 * IsapiDataCache or a field. It merges them and subscribes UserDetailSuccessAction with this
 * presenter. handleDataLoaded reads the response fields, picks the user's permission record,
 * rebuilds permissionList via initPermissionList and addNotificationPermission, and decides what
 * is editable. It then pushes the user info, remote controls, cards, notifications and subsystems
 * to the view; saveUser and setDeleteResult write changes and report the outcome to the hosting
 * Activity.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.constant.CardTypeEnum
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CardListResp
import com.hikvision.hikconnect.axiom2.http.bean.CardModeCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlListResp
import com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlModCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RemotePermission
import com.hikvision.hikconnect.axiom2.http.bean.RemotePermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermission
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.SubUserTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserPermissionEnum
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo
import io.reactivex.Observable
import unnamed.AppSession
import unnamed.InstallerPermissionCallback
import unnamed.IPresenter
import unnamed.IsapiDataCache
import unnamed.PermissionInfo
import unnamed.UserDetailInfo
import unnamed.UserDetailSuccessAction
import unnamed.R

/**
 * userLevel decides which permission rows and capability requests are built, and myUserLevel gates
 * the card and remote-control mode requests and several edit rights. username is the only key sent
 * in the user lookup, while userId picks the permission record and the save target. hideCards
 * drops the card and remote-control config requests, so those rows later show no name or seq.
 */
internal open class UserDetailPresenter(
    val view: UserDetailContract.View2,
    val context: Context,
    val userLevel: UserLevelEnum,
    val myUserLevel: UserLevelEnum,
    val username: String,
    val userId: Int?,
    val hideCards: Boolean
) : BasePresenter(view), IPresenter {

    /**
     * Set together by findCurrentUserPermission. remotePermission feeds the cloud and notification
     * rows, and localPermission feeds the rows and subsystems of users whose operate type is 2.
     */
    var userPermission: UserPermission? = null
    var remotePermission: RemotePermission? = null
    var localPermission: RemotePermission? = null
    /**
     * The last type given to loadPasswordRange; only 2 and 3 change what the view shows.
     */
    var operateType: Int? = null
    /**
     * Becomes true once fetchUserDetail subscribes to the installer capability request; nothing in
     * this class resets it.
     */
    var installerPermissionRequested: Boolean = false
    /**
     * Set to true when fetchUserDetail starts; this class never sets it back.
     */
    var isLoading: Boolean = false
    /**
     * Notification sub-rows, replaced by a fresh list on each addNotificationPermission call that
     * gets past its early return. When the user's remote permission carries none of the four
     * upload groups, the earlier value stays.
     */
    var extraPermissions: ArrayList<Axiom2UserPermissionInfo>? = null
    /**
     * Worked out in handleDataLoaded and then copied onto the isEnable of every row except
     * NOTIFICATION. It is only ever set, never reset to false, in the fallback branch, so it keeps
     * a true value from an earlier load.
     */
    var canModify: Boolean = false
    /**
     * Response holders that handleDataLoaded reads. No method in this class assigns them, so they
     * must be filled before handleDataLoaded runs.
     */
    var cloudUserManageResp: CloudUserManageResp? = null
    var userPermissionListResp: UserPermissionListResp? = null
    var cardListResp: CardListResp? = null
    var remoteCtrlListResp: RemoteCtrlListResp? = null
    /**
     * If this is null when fetchUserDetail runs for an Operator user, the operator capability is
     * requested. Otherwise operatorPermissionCap is taken from it at once, trying remotePermission
     * before remotePermissionCap.
     */
    var operatorPermissionCapResp: OperatorPermissionCapResp? = null
    var operatorPermissionCap: AdminPermissionCapResp.RemotePermissionCap? = null
    /**
     * Taken from the cached admin capability in fetchUserDetail for users that are not Operators;
     * a null value adds the admin capability request.
     */
    var adminPermissionCap: AdminPermissionCapResp.RemotePermissionCap? = null
    /**
     * Read once when the presenter is built; every request in this class targets this device.
     */
    val deviceId: String = AppSession.getInstance().getDeviceId()
    /**
     * These three lists are cleared and refilled by handleDataLoaded, so repeated loads do not
     * pile up duplicate rows.
     */
    val remoteCtrlItems: ArrayList<UserDetailInfo.AccessItem> = ArrayList()
    val cardItems: ArrayList<UserDetailInfo.AccessItem> = ArrayList()
    val subsystemItems: ArrayList<UserDetailInfo.PermissionEntry> = ArrayList()
    /** The user's subsystems as last shown (the same list as subsystemItems). */
    val permissionEntries: ArrayList<UserDetailInfo.PermissionEntry> get() = subsystemItems
    /** The operator capability the cloud subsystem row of a remote user is shown with (as in handleDataLoaded). */
    val remotePermissionCap: AdminPermissionCapResp.RemotePermissionCap?
        get() = operatorPermissionCapResp?.remotePermissionCap ?: operatorPermissionCapResp?.remotePermission
    /**
     * Rows for the permissions section. initPermissionList clears it, and
     * addNotificationPermission appends the NOTIFICATION summary row to it.
     */
    val permissionList: MutableList<Axiom2UserPermissionInfo> = arrayListOf()
    /**
     * Captured at construction. Operator and ordinal-3 rows are built with an enable flag that
     * includes !readOnly, though handleDataLoaded later overwrites that flag with canModify.
     */
    var readOnly = AppSession.getInstance().readOnly
    /**
     * Cached cloud user capability. A null value makes fetchUserDetail request it, and it supplies
     * the password ranges and maxValidTimeSpan.
     */
    var cloudUserManageCap: CloudUserManageCapResp.CloudUserManage? =
        (IsapiDataCache.cache[CloudUserManageCapResp::class.java.name] as CloudUserManageCapResp?)?.cloudUserManage
    /**
     * Starts as userId. findCurrentUserPermission matches on it, and handleDataLoaded and saveUser
     * unwrap it with !!, so a null here throws there.
     */
    var targetUserId = userId
    val permissionBuffer = ArrayList<Axiom2UserPermissionInfo>()
    /**
     * Cached installer capability. While it is null and an installer is involved, fetchUserDetail
     * requests it separately; its addUser flag also feeds the edit-right checks.
     */
    var remotePermissionCapResp: RemotePermissionCapResp? =
        IsapiDataCache.cache[RemotePermissionCapResp::class.java.name] as RemotePermissionCapResp?
    var remoteCtrlModCapResp: RemoteCtrlModCapResp? =
        IsapiDataCache.cache[RemoteCtrlModCapResp::class.java.name] as RemoteCtrlModCapResp?
    var cardModeCapResp: CardModeCapResp? =
        IsapiDataCache.cache[CardModeCapResp::class.java.name] as CardModeCapResp?

    companion object {
        // Stores an empty installer permission capability in the cache and returns it.
        @JvmStatic
        fun cacheEmptyRemotePermissionCap(): RemotePermissionCapResp {
            val resp = RemotePermissionCapResp()
            // fetchUserDetail requests the installer capability only while remotePermissionCapResp
            // is null, so placing a non-null value in the cache is what counts here, not its
            // contents.
            IsapiDataCache.put(RemotePermissionCapResp::class.java, resp)
            return resp
        }
    }

    override fun setParams(t: Any) {
        // No-op
    }

    fun handleDataLoaded() {
        // Closes the dialog that fetchUserDetail opened before any rows are built, so it is gone
        // even when onLoadError fires below.
        view.dismissWaitingDialog()
        // This must run before initPermissionList, because every row's checked state reads
        // remotePermission or localPermission.
        findCurrentUserPermission()
        initPermissionList()

        // The summary on the user card lists only checked rows, using each row's text resource and
        // configSort. The !! relies on every row having a permission, which holds for all rows
        // built in this class.
        val selectedPermissions = permissionList.filter { it.checked }
        val permissionInfos = selectedPermissions.map { 
            PermissionInfo(context.getString(it.permission!!.resId), it.permission!!.configSort) 
        }

        val mutablePermissionInfos = permissionInfos.toMutableList()

        // targetUserId, userName and userLevel are force-unwrapped, so a missing user record
        // throws here. userOperateType falls back to 3 when absent, and only the first scheduled
        // operation supplies the temporary operator's begin and end times.
        val userDetailInfo = UserDetailInfo(
            userId = targetUserId!!,
            username = cloudUserManageResp?.cloudUserManage?.userName!!,
            phone = cloudUserManageResp?.cloudUserManage?.phoneNum,
            email = cloudUserManageResp?.cloudUserManage?.emailAddress,
            level = UserLevelEnum.getUserLevel(cloudUserManageResp?.cloudUserManage?.userLevel!!),
            permissions = mutablePermissionInfos,
            userNickName = cloudUserManageResp?.cloudUserManage?.userNickName,
            userNo = cloudUserManageResp?.cloudUserManage?.userNo,
            invalidkeypadPassword = cloudUserManageResp?.cloudUserManage?.invalidkeypadPassword ?: false,
            singleKeypadEnable = cloudUserManageResp?.cloudUserManage?.singleKeypadEnable ?: false,
            userOperateType = cloudUserManageResp?.cloudUserManage?.userOperateType ?: 3,
            invalidDuressPasswordEnable = cloudUserManageResp?.cloudUserManage?.invalidDuressPassword ?: false,
            enabled = cloudUserManageResp?.cloudUserManage?.enabled,
            temporaryLocalOperatorenabled = cloudUserManageResp?.cloudUserManage?.temporaryLocalOperator?.enabled ?: false,
            localOperatorbeginTime = cloudUserManageResp?.cloudUserManage?.temporaryLocalOperator?.scheduledOperationList?.firstOrNull()?.beginTime,
            localOperatorendTime = cloudUserManageResp?.cloudUserManage?.temporaryLocalOperator?.scheduledOperationList?.firstOrNull()?.endTime,
            validPeriodStatus = cloudUserManageResp?.cloudUserManage?.temporaryLocalOperator?.validPeriodStatus,
            remainingValidTime = cloudUserManageResp?.cloudUserManage?.temporaryLocalOperator?.remainingValidTime,
            maxValidTimeSpan = cloudUserManageCap?.temporaryLocalOperator?.maxValidTimeSpan
        )
        // This session list holds sub-user type strings whose keypad password the current login
        // may change. It is compared against the viewed user's subUserType, not against user
        // names.
        val userNameList = AppSession.getInstance().getUserRemotePermission()?.userOfModifyKeypadPasswordList
        val hcUserInfo = ARouter.getInstance().navigation(Axiom2Service::class.java).getHCUserInfo()
        val loginName = hcUserInfo?.userName
        val subUserType = cloudUserManageResp?.cloudUserManage?.subUserType
        // When the login views its own account, both flags are set to true here. The single-keypad
        // or installer rule below can still clear noRightModifyPwd.
        if (userDetailInfo.username == loginName) {
            userDetailInfo.noRightModify = true
            userDetailInfo.noRightModifyPwd = true
        } else {
            // With the session list present, both flags equal whether it contains the viewed
            // subUserType. For example, the list ["localOperator"] with subUserType
            // "localOperator" sets both to true; any other subtype sets both to false.
            if (userNameList != null) {
                userDetailInfo.noRightModifyPwd = userNameList.any { it == subUserType }
                userDetailInfo.noRightModify = userDetailInfo.noRightModifyPwd!!
            } else {
                // Fallback when the session list is absent, used only for operate type 2. An
                // Administrator viewer sets both flags. An Installer viewer sets them only if the
                // installer capability has addUser true. Any other viewer leaves them unset.
                if (userDetailInfo.userOperateType == 2) {
                    if (myUserLevel != UserLevelEnum.Administrator) {
                        if (remotePermissionCapResp?.remotePermissionCap?.addUser == true) {
                            if (myUserLevel == UserLevelEnum.Installer) {
                                userDetailInfo.noRightModify = true
                                userDetailInfo.noRightModifyPwd = true
                            }
                        }
                    } else {
                        userDetailInfo.noRightModify = true
                        userDetailInfo.noRightModifyPwd = true
                    }
                }
            }
        }
        // An Administrator viewing a localInstaller user with a non-null enabled field is offered
        // the change of level to operator.
        if (myUserLevel == UserLevelEnum.Administrator) {
            if (userDetailInfo.enabled != null) {
                val subtype = cloudUserManageResp?.cloudUserManage?.subUserType
                if (subtype == "localInstaller") {
                    userDetailInfo.changeLevelToOperator = true
                }
            }
        }
        // Installer-level and single-keypad users always end with noRightModifyPwd false,
        // whichever branch set it above.
        if (userDetailInfo.level == UserLevelEnum.Installer || userDetailInfo.singleKeypadEnable) {
            userDetailInfo.noRightModifyPwd = false
        }
        // The second session list decides canModify. It is true only when the viewed subUserType
        // is listed and the user is not the login. The same value goes into
        // noRightModifyPermission, and a localOperator with that value true triggers onLoadError.
        val userNameList2 = AppSession.getInstance().getUserRemotePermission()?.userOfModifyUserPermissionList
        if (userNameList2 != null) {
            val subtype = cloudUserManageResp?.cloudUserManage?.subUserType
            val modifyPermission = userNameList2.any { it == subtype }
            canModify = modifyPermission && userDetailInfo.username != loginName
            
            userDetailInfo.noRightModifyPermission = canModify
            
            if (cloudUserManageResp?.cloudUserManage?.subUserType == "localOperator" && userDetailInfo.noRightModifyPermission == true) {
                view.onLoadError()
            }
        } else {
            // Without that session list, canModify becomes true when an Administrator views a
            // non-Administrator, or when an Installer whose capability has addUser true views an
            // Operator of type 2. Operate type 2 then also calls onLoadError.
            if ((userDetailInfo.level != UserLevelEnum.Administrator &&
                    myUserLevel == UserLevelEnum.Administrator) ||
                (remotePermissionCapResp?.remotePermissionCap?.addUser == true && myUserLevel == UserLevelEnum.Installer &&
                    userDetailInfo.level == UserLevelEnum.Operator && userDetailInfo.userOperateType == 2)
            ) {
                userDetailInfo.noRightModifyPermission = true
                canModify = true
                if (userDetailInfo.userOperateType == 2) {
                    view.onLoadError()
                }
            }
        }

        // This overwrites the enable flag that initPermissionList set on each row, including the
        // !readOnly part. The NOTIFICATION row keeps its own flag, which comes from the upload
        // permission lists.
        permissionList.forEach {
            if (it.permission != UserPermissionEnum.NOTIFICATION) {
                it.isEnable = canModify
            }
        }

        view.showUserDetail(userDetailInfo)

        val cmUserManage = cloudUserManageResp?.cloudUserManage
        val singleKeypadEnable = cmUserManage?.singleKeypadEnable
        // Single-keypad users skip the remote-control and card sections entirely. remoteCtrlItems
        // and cardItems then keep whatever an earlier load put in them.
        if (singleKeypadEnable != true) {
            remoteCtrlItems.clear()
            // Each of the user's remote controls is matched by id against the device config list
            // to get its name and seq. A missing config entry gives nulls, and a null remote
            // control id throws at the !! below.
            cloudUserManageResp?.cloudUserManage?.remoteCtrlList?.forEach { remoteUser ->
                val configRemoteInfo = remoteCtrlListResp?.list?.find { configRemoteInfo ->
                    configRemoteInfo.RemoteCtrl.id == remoteUser.remoteCtrl?.id
                }
                remoteCtrlItems.add(UserDetailInfo.AccessItem(remoteUser.remoteCtrl?.id!!, configRemoteInfo?.RemoteCtrl?.name, configRemoteInfo?.RemoteCtrl?.seq, null))
            }
            // Editable only when the remote-control mode capability has a userID and the viewer is
            // not an Operator; this is the same gate that fetchUserDetail uses to request that
            // capability.
            view.showPermissions(remoteCtrlItems, remoteCtrlModCapResp?.remoteCtrlModeCap?.userID != null && myUserLevel != UserLevelEnum.Operator)

            cardItems.clear()
            cloudUserManageResp?.cloudUserManage?.cardList?.forEach { user ->
                val configCardInfo = cardListResp?.list?.find { configCardInfo ->
                    configCardInfo.Card.id == user.card?.id
                }
                // A card without a config entry or cardType gets a null type. A non-null cardType
                // must name a CardTypeEnum constant, or valueOf throws. With hideCards set,
                // cardListResp is never requested and no entry is found.
                cardItems.add(UserDetailInfo.AccessItem(user.card?.id!!, configCardInfo?.Card?.name, configCardInfo?.Card?.seq, configCardInfo?.Card?.cardType?.let { CardTypeEnum.valueOf(it) }))
            }
            view.showLocalPermissions(cardItems, cardModeCapResp?.cardMode?.userID != null && myUserLevel != UserLevelEnum.Operator)
        }

        // Notification rows are shown for every user, including single-keypad users.
        view.showNotificationPermissions(permissionList)

        subsystemItems.clear()
        // Type 2 users list the subsystems of localPermission, and all others those of
        // remotePermission. Each id is converted to Int and named from the session's
        // subsysConfigList, so an id with no matching config shows with a null name.
        val userOperateType = cloudUserManageResp?.cloudUserManage?.userOperateType
        if (userOperateType == 2) {
            localPermission?.subsystemList?.subSystem?.forEach { subId ->
                val intId = subId.toInt()
                val axiom2Subsystem = AppSession.getInstance().subsysConfigList?.find { axiom2Subsystem ->
                    axiom2Subsystem?.subSys?.id == intId
                }
                subsystemItems.add(UserDetailInfo.PermissionEntry(intId, axiom2Subsystem?.subSys?.name))
            }
        } else {
            remotePermission?.subsystemList?.subSystem?.forEach { subId ->
                val intId = subId.toInt()
                val axiom2Subsystem = AppSession.getInstance().subsysConfigList?.find { axiom2Subsystem ->
                    axiom2Subsystem?.subSys?.id == intId
                }
                subsystemItems.add(UserDetailInfo.PermissionEntry(intId, axiom2Subsystem?.subSys?.name))
            }
        }

        // Only Operator-level users get the cloud permission section. Type 2 users are shown with
        // localPermissionCap, and the rest with remotePermissionCap, falling back to
        // remotePermission.
        if (userLevel == UserLevelEnum.Operator) {
            if (!(cloudUserManageResp?.cloudUserManage?.userOperateType == 2)) {
                view.showCloudPermissions(subsystemItems, operatorPermissionCapResp?.remotePermissionCap ?: operatorPermissionCapResp?.remotePermission)
            } else {
                view.showCloudPermissions(subsystemItems, operatorPermissionCapResp?.localPermissionCap)
            }
        }
    }


    /**
     * Builds the notification sub-rows in extraPermissions and one NOTIFICATION summary row in
     * permissionList. When all four upload groups are null, it returns before adding the summary
     * row, so such users get no notification entry.
     */
    fun addNotificationPermission() {
        val remotePermission1 = remotePermission
        if (remotePermission1?.statusUploadPermission == null &&
            remotePermission1?.eventUploadPermission == null &&
            remotePermission1?.IPCVideoAndPicture == null &&
            remotePermission1?.pircamVideoAndPicture == null
        ) {
            return
        }
        // Each group can be edited only when the session's matching list contains the viewed
        // user's subUserType. A missing session permission or list gives false.
        val userNotificationList = AppSession.getInstance().getUserRemotePermission()
        val isUploadPermissionEnable =
            userNotificationList?.userOfModifyUploadPermissionList?.contains(
                cloudUserManageResp?.cloudUserManage?.subUserType ?: ""
            ) ?: false
        val isPircamPermissionEnable =
            userNotificationList?.userOfModifyPircamPermissionList?.contains(
                cloudUserManageResp?.cloudUserManage?.subUserType ?: ""
            ) ?: false
        val isIPCPermissionEnable =
            userNotificationList?.userOfModifyIPCPermissionList?.contains(
                cloudUserManageResp?.cloudUserManage?.subUserType ?: ""
            ) ?: false
        // A fresh list on each call, so the sub-rows never collect duplicates across loads.
        extraPermissions = arrayListOf()
        // Each non-null event flag becomes a row whose checked state is that flag. All of these
        // rows share the upload edit right, and null flags are simply left out.
        remotePermission?.eventUploadPermission?.apply {
            zoneAlarm?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.ZONE_ALARM,
                        context.getString(UserPermissionEnum.ZONE_ALARM.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            externalDeviceTamper?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.EXT_DEV_TAMPER,
                        context.getString(UserPermissionEnum.EXT_DEV_TAMPER.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            panelTamper?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.PANEL_TAMPER,
                        context.getString(UserPermissionEnum.PANEL_TAMPER.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            panicAlarm?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.PANIC_ALARM,
                        context.getString(UserPermissionEnum.PANIC_ALARM.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            medicalAlarm?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.MEDICAL_ALARM,
                        context.getString(UserPermissionEnum.MEDICAL_ALARM.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            fireAlarm?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.FIRE_ALARM,
                        context.getString(UserPermissionEnum.FIRE_ALARM.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
        }
        // The status flags follow the same rule: one row per non-null flag, editable through the
        // upload list.
        remotePermission?.statusUploadPermission?.apply {
            panelPowerStatus?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.PANEL_POWER_STATUS,
                        context.getString(UserPermissionEnum.PANEL_POWER_STATUS.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            panelCommunicateStatus?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.PANEL_COMMUNICATE_STATUS,
                        context.getString(UserPermissionEnum.PANEL_COMMUNICATE_STATUS.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            zoneStatus?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.ZONE_STATUS,
                        context.getString(UserPermissionEnum.ZONE_STATUS.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
            externalDeviceStatus?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.EXT_DEV_STATUS,
                        context.getString(UserPermissionEnum.EXT_DEV_STATUS.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }
        }
        // This second pass over the event group adds the smart alarm row with a tip, and the panel
        // operation row. Adding it after the status rows does not matter, because the list is
        // sorted at the end.
        remotePermission?.eventUploadPermission?.apply {
            smartAlarm?.let {
                val protocol = ARouter.getInstance().navigation(Axiom2Service::class.java).getClientType()
                // The tip fills the same template with a protocol name picked by client type: 1001
                // and 2001 use ax2_protocol_hik, 1002 and 2002 use ax2_protocol_prama, and any
                // other value uses ax2_protocol_sdk.
                val showTip = when (protocol) {
                    1001 -> context.getString(
                        R.string.ax2_smart_event_tip,
                        context.getString(R.string.ax2_protocol_hik)
                    )

                    1002 -> context.getString(
                        R.string.ax2_smart_event_tip,
                        context.getString(R.string.ax2_protocol_prama)
                    )

                    2001 -> context.getString(
                        R.string.ax2_smart_event_tip,
                        context.getString(R.string.ax2_protocol_hik)
                    )

                    2002 -> context.getString(
                        R.string.ax2_smart_event_tip,
                        context.getString(R.string.ax2_protocol_prama)
                    )

                    else -> context.getString(
                        R.string.ax2_smart_event_tip,
                        context.getString(R.string.ax2_protocol_sdk)
                    )
                }
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.SMART_ALARM,
                        context.getString(UserPermissionEnum.SMART_ALARM.resId),
                        it,
                        isUploadPermissionEnable,
                        tip = showTip
                    )
                )
            }
            panelOperation?.let {
                extraPermissions?.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.PANEL_OPERATION,
                        context.getString(UserPermissionEnum.PANEL_OPERATION.resId),
                        it,
                        isUploadPermissionEnable
                    )
                )
            }

        }
        // The camera rows use their own edit flags, isPircamPermissionEnable and
        // isIPCPermissionEnable, instead of the upload flag, and each carries its own tip.
        remotePermission?.pircamVideoAndPicture?.let {
            extraPermissions?.add(
                Axiom2UserPermissionInfo(
                    UserPermissionEnum.PIRCAM_VIDEO,
                    context.getString(UserPermissionEnum.PIRCAM_VIDEO.resId),
                    it,
                    isPircamPermissionEnable,
                    tip = context.getString(R.string.ax2_pircam_gif_tip)
                )
            )
        }
        remotePermission?.IPCVideoAndPicture?.let {
            extraPermissions?.add(
                Axiom2UserPermissionInfo(
                    UserPermissionEnum.IPC_VIDEO,
                    context.getString(UserPermissionEnum.IPC_VIDEO.resId),
                    it,
                    isIPCPermissionEnable,
                    tip = context.getString(R.string.ax2_video_clips_tip)
                )
            )
        }
        // The summary row is checked when any sub-row is checked, and editable when any of the
        // three edit flags is true. For example, a user with only IPCVideoAndPicture true and
        // every upload flag false gets a checked summary row.
        val isCheckTemp = extraPermissions?.find { it.checked }
        permissionList.add(
            Axiom2UserPermissionInfo(
                UserPermissionEnum.NOTIFICATION,
                context.getString(UserPermissionEnum.NOTIFICATION.resId),
                isCheckTemp != null,
                isUploadPermissionEnable || isIPCPermissionEnable || isPircamPermissionEnable
            )
        )
        // The sort by each permission's sort value is stable, so rows with equal values keep the
        // order they were added in.
        extraPermissions?.apply {
            if (this.size > 1) {
                this.sortBy { it?.permission?.sort }
            }
        }

    }

    /**
     * Builds the two requests that every load needs: a user lookup by name, and the full user
     * permission list. fetchUserDetail appends the rest.
     */
    fun buildRequestList(): ArrayList<Observable<out Any?>> {
        return arrayListOf<Observable<out Any?>>().apply {
            val getUsersByTypeReq = GetUsersByTypeReq().apply {
                getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType().apply {
                    mode = "userName"
                    userNameMode = GetUsersByTypeReq.UserNameMode().apply {
                        userName = username
                    }
                }
            }
            this.add(Axiom2HttpUtil.getUsersByType(deviceId, getUsersByTypeReq))
            this.add(Axiom2HttpUtil.getUserPermissionList(deviceId))
        }
    }

    /**
     * Looks the record up by userID. If none matches, both remotePermission and localPermission
     * become null, and every row built later is unchecked.
     */
    fun findCurrentUserPermission() {
        userPermission = userPermissionListResp?.list?.find { it.userID == targetUserId }
        remotePermission = userPermission?.remotePermission
        localPermission = userPermission?.localPermission
    }

    /**
     * Type 2 sends the keypad password range to showProgress, and type 3 sends the duress password
     * range to showCount. Either range falls back to 4..6 when the capability is not cached.
     */
    fun loadPasswordRange(type: Int) {
        operateType = type
        when (operateType) {
            2 -> {
                view.showProgress(
                    cloudUserManageCap?.keypadPassword?.min ?: 4,
                    cloudUserManageCap?.keypadPassword?.max ?: 6
                )
            }
            3 -> {
                view.showCount(
                    cloudUserManageCap?.duressPassword?.min ?: 4,
                    cloudUserManageCap?.duressPassword?.max ?: 6
                )
            }
        }
    }

    /**
     * Gathers the requests for this user, then opens the waiting dialog and subscribes.
     * handleDataLoaded later reads what those requests return.
     */
    fun fetchUserDetail() {
        val requestList = buildRequestList()

        if (!hideCards) {
            requestList.add(Axiom2HttpUtil.getAllCard(deviceId))
            requestList.add(Axiom2HttpUtil.getAllRemoteCtrlConfig(deviceId))
        }

        // Each capability request below is added only when that capability is not already in a
        // field or the cache, so repeated loads skip the calls that already succeeded.
        if (cloudUserManageCap == null) {
            requestList.add(Axiom2HttpUtil.getCloudUserManageCap(deviceId))
        }

        // For Operator users, operatorPermissionCap is taken here only when the operator
        // capability was already held. When it is requested instead, this method does not set
        // operatorPermissionCap, so the remote rows in initPermissionList see null.
        if (userLevel == UserLevelEnum.Operator) {
            if (operatorPermissionCapResp == null) {
                requestList.add(Axiom2HttpUtil.getOperatorUserPermissionCap(deviceId))
            } else {
                operatorPermissionCap =
                    operatorPermissionCapResp?.remotePermission ?: operatorPermissionCapResp?.remotePermissionCap
            }
        } else {
            // Any other level reads the admin capability from the cache, trying remotePermission
            // before remotePermissionCap, and requests it only if neither is present.
            val cached = IsapiDataCache.cache[AdminPermissionCapResp::class.java.name] as AdminPermissionCapResp?
            adminPermissionCap =
                cached?.remotePermission ?: cached?.remotePermissionCap
            if (adminPermissionCap == null) {
                requestList.add(Axiom2HttpUtil.getAdminUserPermissionCap(deviceId))
            }
        }

        // Administrator-level users skip the subsystem config request; every other level needs it
        // to name its subsystems.
        if (userLevel != UserLevelEnum.Administrator) {
            requestList.add(Axiom2HttpUtil.getSubsysConfig(deviceId))
        }

        // The mode capabilities only matter to non-Operator viewers, because handleDataLoaded
        // never makes the lists editable for Operators.
        if (myUserLevel != UserLevelEnum.Operator) {
            if (cardModeCapResp == null) {
                requestList.add(Axiom2HttpUtil.getCardModeCap(deviceId))
            }
            if (remoteCtrlModCapResp == null) {
                requestList.add(Axiom2HttpUtil.getRemoteCtrlModCap(deviceId))
            }
        }

        isLoading = true
        view.showWaitingDialog()

        // Observable.merge emits each response as its request completes, so the results reach the
        // success action in no fixed order.
        val merged = Observable.merge(requestList)
        subscribe(merged, UserDetailSuccessAction(this, view))

        // The installer capability uses its own subscription and callback. It is requested only
        // when the viewed user or the viewer is an Installer and nothing is cached.
        if ((userLevel == UserLevelEnum.Installer || myUserLevel == UserLevelEnum.Installer) && remotePermissionCapResp == null) {
            installerPermissionRequested = true
            subscribe(Axiom2HttpUtil.getInstallerPermissionCap(deviceId), InstallerPermissionCallback(this, view))
        }
    }

    /**
     * Rebuilds permissionList from scratch for the viewed user's level. An ordinal with no branch
     * below leaves the list empty.
     */
    fun initPermissionList() {
        permissionList.clear()

        // Branches are keyed by the declaration order of UserLevelEnum.
        when (userLevel.ordinal) {
            // ADD_LOCAL_USER appears only when the admin capability lists localOperator among the
            // sub-user types it may modify, and it is checked when the user's own modify list
            // contains localOperator. PARAM_CONFIG appears when the user's permission has that
            // field, and outputs and alarm upload appear when the capability flags are true.
            0 -> {
                val canAddLocalUser = adminPermissionCap?.userOfModifyUserPermissionList?.userOfModifyUserPermission
                    ?.subUserType?.opt?.contains(SubUserTypeEnum.localOperator.name) == true
                if (canAddLocalUser) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.ADD_LOCAL_USER,
                            context.getString(UserPermissionEnum.ADD_LOCAL_USER.resId),
                            cloudUserManageResp?.cloudUserManage?.remotePermission?.userOfModifyUserPermissionList?.contains(
                                SubUserTypeEnum.localOperator.name
                            ) == true
                        )
                    )
                }
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.LOG_STATE_CHECK,
                        context.getString(UserPermissionEnum.LOG_STATE_CHECK.resId),
                        remotePermission?.logOrStateCheck == true
                    )
                )
                if (adminPermissionCap?.subSystemManagement != null) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.SUBSYS_MANAGEMENT,
                            context.getString(UserPermissionEnum.SUBSYS_MANAGEMENT.resId),
                            remotePermission?.subSystemManagement == true
                        )
                    )
                }
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.ARM,
                        context.getString(UserPermissionEnum.ARM.resId),
                        remotePermission?.subSysOrZoneArm == true
                    )
                )
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.DISARM,
                        context.getString(UserPermissionEnum.DISARM.resId),
                        remotePermission?.subSysOrZoneDisarm == true
                    )
                )
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.ZONE_BY_PASS,
                        context.getString(UserPermissionEnum.ZONE_BY_PASS.resId),
                        remotePermission?.zoneBypass == true
                    )
                )
                if (remotePermission?.parameterConfig != null) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.PARAM_CONFIG,
                            context.getString(UserPermissionEnum.PARAM_CONFIG.resId),
                            remotePermission?.parameterConfig == true
                        )
                    )
                }
                if (adminPermissionCap?.operateOutput == true) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.operateOutputs,
                            context.getString(UserPermissionEnum.operateOutputs.resId),
                            remotePermission?.operateOutput == true
                        )
                    )
                }
                if (adminPermissionCap?.alarmOutOrUpload == true) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.ALARM_OUTPUT_UPLOAD,
                            context.getString(UserPermissionEnum.ALARM_OUTPUT_UPLOAD.resId),
                            remotePermission?.alarmOutOrUpload == true
                        )
                    )
                }
                addNotificationPermission()
            }
            // Users with operate type 2 get local rows only. The capability is chosen with the
            // single-keypad capability first, then the temporary operator capability, then the
            // plain local one. A row appears only when its capability flag is true, and these
            // users get no notification rows.
            1 -> {
                if (cloudUserManageResp?.cloudUserManage?.userOperateType == 2) {
                    val localCap = if (cloudUserManageResp?.cloudUserManage?.singleKeypadEnable == true) {
                        operatorPermissionCapResp?.singleKeypadCap
                    } else if (cloudUserManageResp?.cloudUserManage?.temporaryLocalOperator?.enabled == true) {
                        operatorPermissionCapResp?.temporaryLocalCap
                    } else {
                        operatorPermissionCapResp?.localPermissionCap
                    }
                    if (localCap?.subSysOrZoneArm == true) {
                        permissionList.add(
                            Axiom2UserPermissionInfo(
                                UserPermissionEnum.ARM,
                                context.getString(UserPermissionEnum.ARM.resId),
                                localPermission?.subSysOrZoneArm == true,
                                !readOnly && localCap?.subSysOrZoneArm == true
                            )
                        )
                    }
                    if (localCap?.subSysOrZoneDisarm == true) {
                        permissionList.add(
                            Axiom2UserPermissionInfo(
                                UserPermissionEnum.DISARM,
                                context.getString(UserPermissionEnum.DISARM.resId),
                                localPermission?.subSysOrZoneDisarm == true,
                                !readOnly && localCap?.subSysOrZoneDisarm == true
                            )
                        )
                    }
                    if (localCap?.operateOutput == true) {
                        permissionList.add(
                            Axiom2UserPermissionInfo(
                                UserPermissionEnum.operateOutputs,
                                context.getString(UserPermissionEnum.operateOutputs.resId),
                                localPermission?.operateOutput == true,
                                !readOnly && localCap?.operateOutput == true
                            )
                        )
                    }
                    if (permissionList.size > 1) {
                        permissionList.sortBy { it.permission?.sort }
                    }
                } else {
                    // Other operator users get remote rows, whose enable flag depends on
                    // operatorPermissionCap. That field is filled only as described in
                    // fetchUserDetail, so without it these rows start out disabled.
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.LOG_STATE_CHECK,
                            context.getString(UserPermissionEnum.LOG_STATE_CHECK.resId),
                            remotePermission?.logOrStateCheck == true,
                            !readOnly && operatorPermissionCap?.logOrStateCheck == true
                        )
                    )
                    if (operatorPermissionCap?.subSystemManagement != null) {
                        permissionList.add(
                            Axiom2UserPermissionInfo(
                                UserPermissionEnum.SUBSYS_MANAGEMENT,
                                context.getString(UserPermissionEnum.SUBSYS_MANAGEMENT.resId),
                                remotePermission?.subSystemManagement == true,
                                !readOnly && operatorPermissionCap?.subSystemManagement == true
                            )
                        )
                    }
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.ARM,
                            context.getString(UserPermissionEnum.ARM.resId),
                            remotePermission?.subSysOrZoneArm == true,
                            !readOnly && operatorPermissionCap?.subSysOrZoneArm == true
                        )
                    )
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.DISARM,
                            context.getString(UserPermissionEnum.DISARM.resId),
                            remotePermission?.subSysOrZoneDisarm == true,
                            !readOnly && operatorPermissionCap?.subSysOrZoneDisarm == true
                        )
                    )
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.ZONE_BY_PASS,
                            context.getString(UserPermissionEnum.ZONE_BY_PASS.resId),
                            remotePermission?.zoneBypass == true,
                            !readOnly && operatorPermissionCap?.zoneBypass == true
                        )
                    )
                    if (operatorPermissionCap?.operateOutput == true) {
                        permissionList.add(
                            Axiom2UserPermissionInfo(
                                UserPermissionEnum.operateOutputs,
                                context.getString(UserPermissionEnum.operateOutputs.resId),
                                remotePermission?.operateOutput == true,
                                !readOnly && operatorPermissionCap?.operateOutput == true
                            )
                        )
                    }
                    if (operatorPermissionCap?.alarmOutOrUpload == true) {
                        permissionList.add(
                            Axiom2UserPermissionInfo(
                                UserPermissionEnum.ALARM_OUTPUT_UPLOAD,
                                context.getString(UserPermissionEnum.ALARM_OUTPUT_UPLOAD.resId),
                                remotePermission?.alarmOutOrUpload == true,
                                !readOnly && operatorPermissionCap?.alarmOutOrUpload == true
                            )
                        )
                    }
                    addNotificationPermission()
                }
            }
            // Here the installer capability, not the admin one, decides ADD_LOCAL_USER. The
            // restore tamper and restore confirmed alarm rows appear only when the user's
            // permission carries those fields.
            3 -> {
                val canAddLocalUser = remotePermissionCapResp?.remotePermissionCap?.userOfModifyUserPermissionList
                    ?.opt?.contains(SubUserTypeEnum.localOperator.name) == true
                if (canAddLocalUser) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.ADD_LOCAL_USER,
                            context.getString(UserPermissionEnum.ADD_LOCAL_USER.resId),
                            cloudUserManageResp?.cloudUserManage?.remotePermission?.userOfModifyUserPermissionList?.contains(
                                SubUserTypeEnum.localOperator.name
                            ) == true
                        )
                    )
                }
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.LOG_STATE_CHECK,
                        context.getString(UserPermissionEnum.LOG_STATE_CHECK.resId),
                        remotePermission?.logOrStateCheck == true,
                        !readOnly
                    )
                )
                if (adminPermissionCap?.subSystemManagement != null) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.SUBSYS_MANAGEMENT,
                            context.getString(UserPermissionEnum.SUBSYS_MANAGEMENT.resId),
                            remotePermission?.subSystemManagement == true,
                            !readOnly && adminPermissionCap?.subSystemManagement == true
                        )
                    )
                }
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.ARM,
                        context.getString(UserPermissionEnum.ARM.resId),
                        remotePermission?.subSysOrZoneArm == true,
                        !readOnly
                    )
                )
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.DISARM,
                        context.getString(UserPermissionEnum.DISARM.resId),
                        remotePermission?.subSysOrZoneDisarm == true,
                        !readOnly
                    )
                )
                permissionList.add(
                    Axiom2UserPermissionInfo(
                        UserPermissionEnum.ZONE_BY_PASS,
                        context.getString(UserPermissionEnum.ZONE_BY_PASS.resId),
                        remotePermission?.zoneBypass == true,
                        !readOnly
                    )
                )
                if (remotePermission?.parameterConfig != null) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.PARAM_CONFIG,
                            context.getString(UserPermissionEnum.PARAM_CONFIG.resId),
                            remotePermission?.parameterConfig == true,
                            !readOnly
                        )
                    )
                }
                if (adminPermissionCap?.operateOutput == true) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.operateOutputs,
                            context.getString(UserPermissionEnum.operateOutputs.resId),
                            remotePermission?.operateOutput == true,
                            !readOnly
                        )
                    )
                }
                if (remotePermission?.restoreTamper != null) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.RESTORE_TAMPER,
                            context.getString(UserPermissionEnum.RESTORE_TAMPER.resId),
                            remotePermission?.restoreTamper == true,
                            !readOnly
                        )
                    )
                }
                if (remotePermission?.restoreConfirmedAlarm != null) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.RESTORE_CONFIRM_ALARM,
                            context.getString(UserPermissionEnum.RESTORE_CONFIRM_ALARM.resId),
                            remotePermission?.restoreConfirmedAlarm == true,
                            !readOnly
                        )
                    )
                }
                if (adminPermissionCap?.alarmOutOrUpload == true) {
                    permissionList.add(
                        Axiom2UserPermissionInfo(
                            UserPermissionEnum.ALARM_OUTPUT_UPLOAD,
                            context.getString(UserPermissionEnum.ALARM_OUTPUT_UPLOAD.resId),
                            remotePermission?.alarmOutOrUpload == true,
                            !readOnly
                        )
                    )
                }
                addNotificationPermission()
            }
        }
        // Each branch adds rows in its own order, so this final sort by the enum's sort value sets
        // the order the view shows.
        if (permissionList.size > 1) {
            permissionList.sortBy { it.permission?.sort }
        }
    }

    /**
     * Saves to targetUserId, which throws if that is null. actionType is passed to
     * UserDetailSubscriber together with this presenter and the view.
     */
    fun saveUser(request: CloudUserManageReq, actionType :Int) {
        val observable = Axiom2HttpUtil.setCloudUser(deviceId, targetUserId!!, request)
        view.showWaitingDialog()
        this.subscribe(
            observable,
            UserDetailSubscriber(actionType,this,view)
        )
    }

    /**
     * Returns the user name and the delete flag to the caller with RESULT_OK, even when isDeleted
     * is false or null. The cast requires context to be an Activity.
     */
    fun setDeleteResult(isDeleted: Boolean?) {
        val resultIntent = Intent().apply {
            putExtra("user_name_key", cloudUserManageResp?.cloudUserManage?.userName)
            putExtra("is_delete_key", isDeleted)
        }
        (context as Activity).setResult(Activity.RESULT_OK, resultIntent)
    }

}
