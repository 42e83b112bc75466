/*
 * Loads the users of the current alarm device and turns each record into a UserDetailInfo for the
 * list view. For a shared device, users arrive page by page through RequestHelper, are filtered,
 * converted and appended to userList, and the view is redrawn after every page. Otherwise two HTTP
 * requests are merged and their responses are handed to UserListCallback together with this
 * presenter. convertToUserInfo maps one CloudUserManage record and calls generateUserPermission,
 * which uses context to build sorted, localized permission labels.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Context

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.SubUserTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserPermissionEnum

import io.reactivex.Observable

import unnamed.AppSession
import unnamed.IPresenter
import unnamed.IsapiDataCache
import unnamed.PermissionInfo
import unnamed.RequestHelper
import unnamed.UserDetailInfo
import unnamed.UserListCallback

/**
 * @desc: 用户列表页面presenter
 **/
class UserListPresenter(
        val view: UserListContract.UserListView,
        val context: Context) : BasePresenter(view), IPresenter {

    /**
     * Read once when the presenter is built; both requests in the non-shared path are made for
     * this id.
     */
    val deviceId = AppSession.getInstance().getDeviceId()
    /**
     * In the shared-device path, any user whose adminType equals this value is left out of the
     * list.
     */
    val localAdminType = "LAN"//不显示的用户类型

    var cloudUserManageList: CloudUserManageListResp? = null
    var userPermissionList: UserPermissionListResp? = null

    /**
     * Accumulates converted users across pages in the shared-device path; the same list instance
     * is passed to showUserList after each page.
     */
    val userList = mutableListOf<UserDetailInfo>()

    /**
     * Taken from IsapiDataCache when the presenter is built and is null when no entry exists under
     * the class name; it is passed to the view with every list update.
     */
    val alarmHostCap = IsapiDataCache.dataMap[AlarmHostCap::class.java.name] as AlarmHostCap?

    override fun loadUserList() {
        // Shared devices load users through paged requests, while other devices use the two cloud
        // requests in the else branch.
        if (AppSession.getInstance().isSharedDevice()) {
            view.showWaitingDialog()
            // The callback gets one page of items and that page's start index; a null for either
            // is treated as a failed load, and userList is then left untouched.
            RequestHelper.getUserListByPage(view, { itemList, pageStartIndex ->
                if (itemList != null && pageStartIndex != null) {
                    // Only the first page dismisses the dialog and clears old users, so a reload
                    // does not duplicate entries. If page 0 brings 3 kept users and a later page
                    // brings 2, the view is shown 3 and then 5 users.
                    if (pageStartIndex == 0) {
                        view.dismissWaitingDialog()
                        userList.clear()
                    }
                    val convertList = mutableListOf<UserDetailInfo>()
                    itemList.forEach {
                        if (it.adminType != localAdminType) {
                            convertList.add(convertToUserInfo(this@UserListPresenter, it))
                        }
                    }
                    userList.addAll(convertList)
                    view.showUserList(userList, alarmHostCap)
                } else {
                    view.dismissWaitingDialog()
                    view.showLoadFailed()
                }
            }, null)
        } else {
            // Both requests are built before the dialog is shown; merge passes each response on as
            // it arrives, so the callback can receive the user list and the permission list in
            // either order.
            val cloudUserManageObservable = Axiom2HttpUtil.getCloudUserManageList(deviceId)
            val permissionObservable = Axiom2HttpUtil.getUserPermissionList(deviceId)
            view.showWaitingDialog()
            val mergeObservable = Observable.merge(cloudUserManageObservable, permissionObservable)
            // The callback gets this presenter and the view so it can reach the conversion logic
            // and update the screen.
            subscribe(mergeObservable, UserListCallback(this, view))
        }
    }

    /**
     * The conversion is static for Java callers, so it takes the presenter explicitly to reach
     * generateUserPermission and its context.
     */
    companion object {
        @JvmStatic
        fun convertToUserInfo(presenter: UserListPresenter, cloudUserManage: CloudUserManage): UserDetailInfo {
            val userLevel = UserLevelEnum.getUserLevel(cloudUserManage.userLevel)
            // A null cardList yields a null accessList, not an empty one, and each card entry must
            // carry an id or the non-null assertion throws; keyFobList below follows the same
            // rule.
            val accessList = cloudUserManage.cardList?.map { cardInfo ->
                UserDetailInfo.AccessItem(cardInfo.card?.id!!, cardInfo.card?.name)
            }?.toMutableList()

            val keyFobList = cloudUserManage.remoteCtrlList?.map { keyFob ->
                UserDetailInfo.AccessItem(keyFob.remoteCtrl?.id!!, keyFob.remoteCtrl?.name)
            }?.toMutableList()

            // id and userName must be present or construction throws. A missing userOperateType
            // defaults to 3, and the start and end times come only from the first scheduled
            // operation.
            return UserDetailInfo(
                    id = cloudUserManage.id!!,
                    userName = cloudUserManage.userName!!,
                    phoneNumber = cloudUserManage.phoneNum,
                    email = cloudUserManage.emailAddress,
                    userLevel = userLevel,
                    permissionList = presenter.generateUserPermission(if (cloudUserManage.userOperateType == 2) {
                        // userOperateType 2 selects localPermission; any other value, null
                        // included, selects remotePermission.
                        cloudUserManage.localPermission
                    } else {
                        cloudUserManage.remotePermission
                    }),
                    pinCode = null,
                    accessList = accessList,
                    keyFobList = keyFobList,
                    userOperateType = cloudUserManage.userOperateType ?: 3,
                    userRegionEnable = cloudUserManage.singleKeypadEnable ?: false,
                    singleKeypadEnable = cloudUserManage.singleKeypadEnable ?: false,
                    userNickName = cloudUserManage.userNickName,
                    userNo = cloudUserManage.userNo,
                    isVisible = cloudUserManage.enabled,
                    temporaryLocalOperateEnable = cloudUserManage.temporaryLocalOperator?.enabled ?: false,
                    validPeriodStatus = cloudUserManage.temporaryLocalOperator?.validPeriodStatus,
                    remainingValidTime = cloudUserManage.temporaryLocalOperator?.remainingValidTime,
                    startTime = cloudUserManage.temporaryLocalOperator?.scheduledOperationList?.firstOrNull()?.beginTime,
                    endTime = cloudUserManage.temporaryLocalOperator?.scheduledOperationList?.firstOrNull()?.endTime
                    )
        }
    }

    /**
     * Each permission flag that is exactly true adds one entry with its localized label and
     * configSort. A null permission adds nothing and returns an empty list.
     */
    fun generateUserPermission(permission: UserPermissionResp.RemotePermission?): MutableList<PermissionInfo> {
        val permissionList = mutableListOf<PermissionInfo>()

        // Granted only when the list of user types this user may modify contains the localOperator
        // name.
        val canAddLocalUser =
                permission?.userOfModifyUserPermissionList?.contains(SubUserTypeEnum.localOperator.name) ?: false
        if (canAddLocalUser) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.ADD_LOCAL_USER.resId),
                    sort = UserPermissionEnum.ADD_LOCAL_USER.configSort))
        }
        if (permission?.logOrStateCheck == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.LOG_STATE_CHECK.resId),
                    sort = UserPermissionEnum.LOG_STATE_CHECK.configSort))
        }
        if (permission?.subSystemManagement == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.SUBSYS_MANAGEMENT.resId),
                    sort = UserPermissionEnum.SUBSYS_MANAGEMENT.configSort))
        }
        if (permission?.subSysOrZoneArm == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.ARM.resId),
                    sort = UserPermissionEnum.ARM.configSort))
        }
        if (permission?.subSysOrZoneDisarm == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.DISARM.resId),
                    sort = UserPermissionEnum.DISARM.configSort))
        }
        // zonePass and zoneBypass together add a single entry, even when both are true.
        if (permission?.zonePass == true || permission?.zoneBypass == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.ZONE_BY_PASS.resId),
                    sort = UserPermissionEnum.ZONE_BY_PASS.configSort))
        }
        if (permission?.parameterConfig == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.PARAM_CONFIG.resId),
                    sort = UserPermissionEnum.PARAM_CONFIG.configSort))
        }
        if (permission?.operateOutput == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.operateOutputs.resId),
                    sort = UserPermissionEnum.operateOutputs.configSort))
        }
        if (permission?.alarmOutOrUpload == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.ALARM_OUTPUT_UPLOAD.resId),
                    sort = UserPermissionEnum.ALARM_OUTPUT_UPLOAD.configSort))
        }
        if (permission?.restoreTamper == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.RESTORE_TAMPER.resId),
                    sort = UserPermissionEnum.RESTORE_TAMPER.configSort))
        }
        if (permission?.restoreConfirmedAlarm == true) {
            permissionList.add(PermissionInfo(permission = context.getString(UserPermissionEnum.RESTORE_CONFIRM_ALARM.resId),
                    sort = UserPermissionEnum.RESTORE_CONFIRM_ALARM.configSort))
        }
        // Many flags collapse into one NOTIFICATION entry: either video flag, any of the four
        // status-upload flags or any of the eight event-upload flags. For example, a permission
        // with only eventUploadPermission.fireAlarm true still yields that one entry.
        val hasNotificationPermission = permission?.iPCVideoAndPicture == true
                || permission?.pircamVideoAndPicture == true
                || permission?.statusUploadPermission?.let {
            (it.externalDeviceStatus == true || it.panelCommunicateStatus == true
                    || it.panelPowerStatus == true || it.zoneStatus == true)
        } == true
                || permission?.eventUploadPermission?.let {
            (it.panicAlarm == true || it.medicalAlarm == true || it.fireAlarm == true || it.smartAlarm == true
                    || it.panelTamper == true || it.externalDeviceTamper == true || it.zoneAlarm == true
                    || it.panelOperation == true)
        } == true
        if (hasNotificationPermission) {
            permissionList.add(
                    PermissionInfo(
                            permission = context.getString(UserPermissionEnum.NOTIFICATION.resId),
                            sort = UserPermissionEnum.NOTIFICATION.configSort
                    )
            )
        }

        // Orders entries by configSort rather than by the order they were added. sortBy is stable,
        // so entries with equal sort values keep their insertion order; lists of zero or one entry
        // need no sort.
        if (permissionList.size > 1) {
            permissionList.sortBy { it.sort }
        }

        // A new list is built on every call, so callers can change it without affecting other
        // users.
        return permissionList
    }

}
