/*
 * Logs the app account into the alarm panel named by deviceSerial and reports the outcome through
 * callback: code 1 for success, 3 when the panel answers ARMING_FORBIDDEN, and 2 for other
 * failures. The flow starts at checkDeviceLogin with a user check. Its error codes lead to a
 * user-name lookup, to creating a cloud user on the panel, or to a failure report. Adding or
 * updating a user leads back to the check through handleAuthResult or retryLoginCheck. Every step
 * reads and writes the mutable fields userName, userNameSessionAuthInfo, nonce, userType, salt and
 * salt2, and sends their current values with each request.
 */
package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import android.os.SystemClock
import android.text.TextUtils

import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.http.bean.AddUserResp
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.axiom2.http.bean.UserCheckResponse
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import com.hikvision.hikconnect.axiom2.model.ShareExtPermission
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListContract
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.utils.EncryptUtils
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

import kotlin.Unit

import unnamed.AccountManager
import unnamed.AppLogger
import unnamed.AppSession
import unnamed.CloudUserApi
import unnamed.LoginSession
import unnamed.UserNameLoginSubscriber

/**
 * checkDeviceLogin, handleAuthResult and retryLoginCheck are open, so a subclass can change how
 * the flow starts, what follows a successful add and how a check is repeated. callback always
 * receives the field values as they stand at the moment it fires.
 */
internal open class DeviceLoginPresenter(
    val deviceInfoExt: DeviceInfoExt,
    val view: HomeCard2ChannelListContract.View,
    val callback: (resultCode: Int, userName: String, userNameSessionAuthInfo: String, nonce: String) -> Unit
) : BasePresenter(view) {

    /**
     * Read once at construction, so later changes to deviceInfoExt do not change which panel is
     * addressed.
     */
    private val deviceSerial = deviceInfoExt.deviceSerial

    /** The panel's serial, as the subclasses address the panel. */
    protected val deviceId: String
        get() = deviceSerial

    /** Runs the request on the I/O pool, delivers to [observer] on the main thread and keeps it until the presenter ends. */
    protected fun <T : Any> Observable<T>.subscribeAsync(observer: Observer<T>) {
        subscribe(this, observer)
    }
    /**
     * Starts empty. It is filled from the account's last user info on the first BAD_REQUEST or the
     * PASSWORD_ERROR path.
     */
    var userName: String = ""
    var userNameSessionAuthInfo: String = ""
    /**
     * Stays empty until a BAD_REQUEST answer with a message arrives on the first check, and
     * handleAuthResult will not re-check while it is empty.
     */
    var nonce: String = ""
    /**
     * A shared device that is not B2C logs in as "Operator". An owned device, or a shared B2C one,
     * logs in as "Administrator". The same value is passed to addCloudUser as the level of the
     * created user.
     */
    var userType: String = if (deviceInfoExt.isShared && !deviceInfoExt.isB2C) {
        "Operator"
    } else {
        "Administrator"
    }

    /**
     * Regenerated by each addCloudUser call. updateCloudUser reuses them to compute auth info, and
     * the success path of the check stores them in the login session.
     */
    var salt: String? = null
    var salt2: String? = null

    open fun checkDeviceLogin() {
        // true marks the first attempt, so a BAD_REQUEST at this point collects a nonce instead of
        // creating a user.
        requestLoginCheck(true)
    }

    fun requestLoginCheck(isFirst: Boolean) {
        // The request is built from the field values at call time. Changes made later by the
        // handlers apply only to the next request.
        subscribe(CloudUserApi.checkUser(
            deviceSerial, userName, userNameSessionAuthInfo, userType, nonce),
            object : AxproSubcriber<UserCheckResponse>(view, deviceSerial = deviceSerial, userName = userName) {
                override fun onNext(result: UserCheckResponse) {
                    // The non-null assertions require salt and salt2 to be set before a check
                    // succeeds. elapsedRealtime is a monotonic clock, so the stored time is not
                    // affected by changes to the wall clock.
                    AppSession.getInstance().setLoginSession(
                        deviceSerial, LoginSession(nonce, salt!!, salt2!!, SystemClock.elapsedRealtime()), userName
                    )
                    callback.invoke(1, userName, userNameSessionAuthInfo, nonce)
                }

                override fun onError(throwable: Throwable) {
                    when {
                        // Any failure that is not a panel error, such as a network exception, ends
                        // the flow with code 2.
                        throwable !is BaseAxiomException -> callback.invoke(2, userName, userNameSessionAuthInfo, nonce)
                        throwable.errorCode == ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode -> callback.invoke(3, userName, userNameSessionAuthInfo, nonce)
                        // BAD_REQUEST needs a non-empty message. Without one it falls through to
                        // the else branch and reports code 2.
                        throwable.errorCode == ErrorHandler.ERROR_CODE.BAD_REQUEST.errorCode && !TextUtils.isEmpty(throwable.msg) -> {
                            // On the first check the message supplies a nonce and the flow tries
                            // the user-name lookup. On any later check a BAD_REQUEST means the
                            // user still has to be created.
                            if (isFirst) {
                                val lastUserInfo = AccountManager.getLastUserInfo()
                                AppLogger.logInfo(
                                    "BaseChannelListPresenter",
                                    StringBuilder("userName=").append(lastUserInfo.username)
                                        .toString())
                                // the error message carries the device's nonce
                                nonce = throwable.msg ?: ""
                                // userName is set from the account before the lookup, so both the
                                // request and its subscriber use the account's name.
                                userName = lastUserInfo.username
                                loginByUserName(userName, false)
                            } else {
                                addCloudUser(userType)
                            }
                        }
                        // A wrong password triggers a second lookup with isRetry set to true. The
                        // name comes fresh from the last user info, not from the current field.
                        throwable.errorCode == ErrorHandler.ERROR_CODE.PASSWORD_ERROR.errorCode -> {
                            loginByUserName(AccountManager.getLastUserInfo().username, true)
                        }
                        else -> callback.invoke(2, userName, userNameSessionAuthInfo, nonce)
                    }
                }
            })
    }


    /**
     * userName is assigned first so that the request headers and the subscriber both carry the
     * looked-up name.
     */
    private fun loginByUserName(name: String, isRetry: Boolean) {
        userName = name
        val getUsersByTypeReq = GetUsersByTypeReq()
        getUsersByTypeReq.getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType()
        getUsersByTypeReq.getUserInfoByType?.mode = "userName"
        getUsersByTypeReq.getUserInfoByType?.userNameMode = GetUsersByTypeReq.UserNameMode()
        getUsersByTypeReq.getUserInfoByType?.userNameMode?.userName = name

        // The response is handled by UserNameLoginSubscriber, which receives this presenter and
        // the isRetry flag.
        subscribe(CloudUserApi.getUsersByType(
            deviceSerial, getUsersByTypeReq, userName, userNameSessionAuthInfo, userType, nonce),
            UserNameLoginSubscriber(this, isRetry, view, deviceSerial, userName))
    }

    /**
     * Builds a cloud-user record for the current app account at level userLevel and asks the panel
     * to add it, authenticating with the current session fields.
     */
    fun addCloudUser(userLevel: String) {
        val lastUserInfo = AccountManager.getLastUserInfo()
        val addUserReq = CloudUserManageReq()
        val cloudUserManage = CloudUserManage()
        // Fresh salts replace any earlier pair. Auth info computed with the old pair no longer
        // matches these fields.
        salt = EncryptUtils.generateSalt()
        salt2 = EncryptUtils.generateSalt()
        cloudUserManage.enabled = true
        cloudUserManage.userName = lastUserInfo.username
        // User name, phone and email auth info all come from the same two salts and the account
        // password. Phone and email are included only when they are not empty.
        cloudUserManage.userNameSessionAuthInfo = EncryptUtils.getSessionAuthInfo(
            cloudUserManage.userName, salt, salt2, lastUserInfo.password
        )
        if (!TextUtils.isEmpty(lastUserInfo.phone)) {
            cloudUserManage.phoneNum = lastUserInfo.phone
            cloudUserManage.phoneNumSessionAuthInfo = EncryptUtils.getSessionAuthInfo(
                cloudUserManage.phoneNum, salt, salt2, lastUserInfo.password)
        }
        if (!TextUtils.isEmpty(lastUserInfo.email)) {
            cloudUserManage.emailAddress = lastUserInfo.email
            cloudUserManage.emailAddressSessionAuthInfo = EncryptUtils.getSessionAuthInfo(
                cloudUserManage.emailAddress, salt, salt2, lastUserInfo.password)
        }
        cloudUserManage.salt = salt
        cloudUserManage.salt2 = salt2
        cloudUserManage.userOperateType = 3
        cloudUserManage.userLevel = userLevel
        // An administrator record asks the panel to delete related account and operator info.
        if ("Administrator" == userLevel) {
            cloudUserManage.delRelatedAccountInfoEnabled = true
            cloudUserManage.delRelatedOperatorInfoEnabled = true
            val deviceInfoEx = (DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?)?.deviceInfoEx
            // Installer info is kept only for a hosted device. If the local record is missing or
            // not hosted, the flag is true.
            cloudUserManage.delRelatedInstallerInfoEnabled = !(deviceInfoEx != null && deviceInfoEx.isHosted)
        } else {
            // An operator gets its remote permissions from the share's extPermission JSON. Without
            // share info or extPermission, no permission object is sent.
            val deviceShareInfo = deviceInfoExt.deviceInfo.deviceShareInfo
            if (deviceShareInfo != null) {
                val extPermission = deviceShareInfo.extPermission
                if (extPermission != null) {
                    val extPermissionEx = JsonUtils.fromJson(extPermission, ShareExtPermission::class.java)
                    val remotePermission = UserPermissionResp.RemotePermission()
                    // The permission object is attached before the parse result is checked. If
                    // parsing yields null, an empty permission object is still sent.
                    cloudUserManage.setRemotePermission = remotePermission
                    if (extPermissionEx != null) {
                        // Each flag is the result of isBitSet on userPER at the given position. No
                        // flag is set when userPER is absent.
                        extPermissionEx.userPER?.toLong()?.let { userPer ->
                            remotePermission.subSysOrZoneArm = ShareExtPermission.isBitSet(userPer, 1)
                            remotePermission.subSysOrZoneDisarm = ShareExtPermission.isBitSet(userPer, 2)
                            remotePermission.logOrStateCheck = ShareExtPermission.isBitSet(userPer, 7)
                            remotePermission.zonePass = ShareExtPermission.isBitSet(userPer, 8)
                            remotePermission.operateOutput = ShareExtPermission.isBitSet(userPer, 9)
                        }
                    }
                    if (extPermissionEx != null) {
                        // The event and status upload objects are created and attached only when
                        // noticePER is present. Otherwise both stay unset.
                        extPermissionEx.noticePER?.toLong()?.let { noticePER ->
                            val eventRegisterPermission = UserPermissionResp.EventUploadPermission()
                            val statusRegisterPermission = UserPermissionResp.StatusUploadPermission()
                            remotePermission.eventUploadPermission = eventRegisterPermission
                            remotePermission.statusUploadPermission = statusRegisterPermission
                            remotePermission.pircamVideoAndPicture = ShareExtPermission.isBitSet(noticePER, 1)
                            remotePermission.iPCVideoAndPicture = ShareExtPermission.isBitSet(noticePER, 2)
                            eventRegisterPermission.panicAlarm = ShareExtPermission.isBitSet(noticePER, 3)
                            eventRegisterPermission.medicalAlarm = ShareExtPermission.isBitSet(noticePER, 4)
                            eventRegisterPermission.fireAlarm = ShareExtPermission.isBitSet(noticePER, 5)
                            eventRegisterPermission.smartAlarm = ShareExtPermission.isBitSet(noticePER, 6)
                            eventRegisterPermission.panelTamper = ShareExtPermission.isBitSet(noticePER, 7)
                            eventRegisterPermission.externalDeviceTamper = ShareExtPermission.isBitSet(noticePER, 8)
                            eventRegisterPermission.zoneAlarm = ShareExtPermission.isBitSet(noticePER, 9)
                            eventRegisterPermission.panelOperation = ShareExtPermission.isBitSet(noticePER, 10)
                            statusRegisterPermission.panelPowerStatus = ShareExtPermission.isBitSet(noticePER, 11)
                            statusRegisterPermission.panelCommunicateStatus = ShareExtPermission.isBitSet(noticePER, 12)
                            statusRegisterPermission.zoneStatus = ShareExtPermission.isBitSet(noticePER, 13)
                            statusRegisterPermission.externalDeviceStatus = ShareExtPermission.isBitSet(noticePER, 14)
                        }
                    }
                    if (extPermissionEx != null) {
                        extPermissionEx.subSysLinkage?.toLong()?.let { subSysLinkage ->
                            // -1 links all subsystems, otherwise each set bit names one subsystem
                            if (subSysLinkage == "-1".toLong()) {
                                remotePermission.subSystemMode = "all"
                            } else {
                                // The list is created before any bit is tested. A value with no
                                // matching bits sends an empty list, not a null one.
                                remotePermission.subSystemList = ArrayList()
                                (1..32).forEach {
                                    // The list gets every index from 1 to 32 for which isBitSet
                                    // returns true, in ascending order.
                                    if (ShareExtPermission.isBitSet(subSysLinkage, it)) {
                                        remotePermission.subSystemList?.add(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        cloudUserManage.userNickName = AccountManager.getLastUserInfo().nikeName
        cloudUserManage.userID = AccountManager.getLastUserInfo().userId
        addUserReq.cloudUserManage = cloudUserManage

        // addUser runs inside fromCallable, so the call is made on the I/O scheduler only when the
        // observable is subscribed.
        subscribe(Observable.fromCallable {
            CloudUserApi.addUser(
                deviceSerial, addUserReq, userName, userNameSessionAuthInfo, userType, nonce)
        }
            .subscribeOn(Schedulers.io()),
            object : AxproSubcriber<AddUserResp>(view, deviceSerial = deviceSerial, userName = userName) {
                override fun onNext(result: AddUserResp) {
                    // Passes the newly computed auth info, which handleAuthResult stores before
                    // running the check again.
                    handleAuthResult(cloudUserManage.userName,
                        cloudUserManage.userNameSessionAuthInfo)
                }

                override fun onError(t: Throwable) {
                    // ARMING_FORBIDDEN is reported only as code 3. Every other error reports code
                    // 2 and also goes through the default error handling of AxproSubcriber.
                    if (t is BaseAxiomException && t.errorCode == ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode) {
                        callback.invoke(3, userName, userNameSessionAuthInfo, nonce)
                    } else {
                        callback.invoke(2, userName, userNameSessionAuthInfo, nonce)
                        super.onError(t)
                    }
                }
            })
    }

    open fun handleAuthResult(userName: String?, userNameSessionAuthInfo: String?) {
        // The check is repeated only when both salts and the nonce are present. Otherwise nothing
        // happens and callback is not invoked from here.
        if (!salt.isNullOrEmpty() && !salt2.isNullOrEmpty() && !nonce.isNullOrEmpty()) {
            this.userNameSessionAuthInfo = userNameSessionAuthInfo ?: ""
            // false marks this as a repeat check, so a further BAD_REQUEST calls addCloudUser
            // instead of collecting a nonce.
            requestLoginCheck(false)
        }
    }

    /**
     * Rewrites the auth info of an existing panel user with the current salts and password, then
     * checks again. It does not generate salts itself, so it relies on the salt and salt2 already
     * held in the fields.
     */
    fun updateCloudUser(oldCloudUser: CloudUserManageResp, isNeedRetry: Boolean) {
        val updateUserReq = CloudUserManageReq()
        val lastUserInfo = AccountManager.getLastUserInfo()
        // The update starts from the user record the panel returned, and then overrides the auth
        // info, nickname and user ID.
        updateUserReq.cloudUserManage = oldCloudUser.cloudUserManage?.copy()
        updateUserReq.cloudUserManage?.userNameSessionAuthInfo = EncryptUtils.getSessionAuthInfo(oldCloudUser.cloudUserManage?.userName, salt, salt2, lastUserInfo.password)
        updateUserReq.cloudUserManage?.userNickName = AccountManager.getLastUserInfo().nikeName
        updateUserReq.cloudUserManage?.userID = AccountManager.getLastUserInfo().userId
        // Phone and email auth info are recomputed only when the record already has a phone number
        // or email address.
        if (!updateUserReq.cloudUserManage?.phoneNum.isNullOrEmpty()) {
            updateUserReq.cloudUserManage?.phoneNumSessionAuthInfo = EncryptUtils.getSessionAuthInfo(
                updateUserReq.cloudUserManage?.phoneNum, salt, salt2, lastUserInfo.password)
        }
        if (!updateUserReq.cloudUserManage?.emailAddress.isNullOrEmpty()) {
            updateUserReq.cloudUserManage?.emailAddressSessionAuthInfo = EncryptUtils.getSessionAuthInfo(
                updateUserReq.cloudUserManage?.emailAddress, salt, salt2, lastUserInfo.password)
        }

        // The record must contain an id. A missing one throws here, before any request is made.
        val cloudUserId = updateUserReq.cloudUserManage?.id!!
        subscribe(Observable.fromCallable {
            CloudUserApi.updateUser(deviceSerial, cloudUserId,
                updateUserReq, userName, userNameSessionAuthInfo, userType, nonce)
        }.subscribeOn(Schedulers.io()),
            object : AxproSubcriber<BaseResponseStatusResp>(view, deviceSerial = deviceSerial, userName = userName) {

                override fun onNext(result: BaseResponseStatusResp) {
                    // The new auth info is stored only after the panel accepts the update, so the
                    // repeated check authenticates with it.
                    userNameSessionAuthInfo =
                            updateUserReq.cloudUserManage?.userNameSessionAuthInfo ?: ""
                    retryLoginCheck()
                }

                override fun onError(t: Throwable) {
                    // When isNeedRetry is false, a failed update ends the flow with code 2.
                    // Otherwise the check runs again with the old auth info.
                    if (!isNeedRetry) {
                        callback.invoke(2, userName, userNameSessionAuthInfo, nonce)
                    } else {
                        retryLoginCheck()
                    }
                }
            })
    }

    /**
     * Repeats the check as a non-first attempt. Subclasses can override it to change what follows
     * a successful update.
     */
    open fun retryLoginCheck() {
        requestLoginCheck(false)
    }
}
