/*
 * Runs the login handshake between the signed-in cloud account and an alarm panel, then performs a
 * requested UI action identified by an integer type. loginDevice first tries a cached LoginSession
 * for this device and user, and if there is one it rebuilds the session password and dispatches at
 * once. If there is none, handleLoginFailure starts checkUserAndLogin, whose error codes route to
 * a user lookup, to addCloudUser or to an error display. The presenter-level pendingType, salt and
 * salt2 carry state between these asynchronous callbacks, and AppSession holds the nonce, user
 * name and session password they fill in.
 */
package com.hikvision.hikconnect.alarmhost.axiom2.main

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.alarmhost.axiom2.home.DeviceOperateDialogFragment
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.eventbus.DeviceOfflineEvent
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAXProHomeEvent
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AddUserResp
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.axiom2.http.bean.UserCheckResponse
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.axiom2.model.ShareExtPermission
import com.hikvision.hikconnect.log.dclog.event.timeconsuming.TimeConsumingEzLogTools
import com.hikvision.hikconnect.sdk.arouter.AlarmHostService
import com.hikvision.hikconnect.utils.EncryptUtils
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.DeviceInfoExt
import org.greenrobot.eventbus.EventBus
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.AppSession
import unnamed.IPresenter
import unnamed.LoginSession
import unnamed.ModeChangeEvent
import unnamed.R
import unnamed.UserManager
import unnamed.UsersByNameSubscriber

open class VerifyPresenter(
        val view: VerifyContract.View,
        val deviceId: String
) :
        BasePresenter(view),
        IPresenter {

  /**
   * The type passed to the most recent checkUserAndLogin call; onCredentialsChecked and the
   * addCloudUser error handler read it to know which action to resume, and a null value means no
   * login is pending.
   */
  var pendingType: Int? = null
  /**
   * Salt pair generated by addCloudUser and reused by updateCloudUser and checkUserAndLogin; both
   * must be non-null before checkUserAndLogin's success handler runs, since it unwraps them with
   * !!.
   */
  var salt: String? = null
  var salt2: String? = null

  companion object {
    @JvmStatic
    fun queryUsersByName(
            verifyPresenter: VerifyPresenter,
            name: String,
            type: Int,
            isUpdateUser: Boolean
    ) {
      // Builds a lookup that matches users by userName mode; the returned users are handled by
      // UsersByNameSubscriber, which also receives the presenter, the original type and the
      // isUpdateUser flag.
      val query = GetUsersByTypeReq()
      query.getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType()
      query.getUserInfoByType?.mode = "userName"
      query.getUserInfoByType?.userNameMode = GetUsersByTypeReq.UserNameMode()
      query.getUserInfoByType?.userNameMode?.userName = name
      val obs = Axiom2HttpUtil.getUsersByType(verifyPresenter.deviceId, query)
      verifyPresenter.subscribe(obs, UsersByNameSubscriber(verifyPresenter, isUpdateUser, type,
        verifyPresenter.view))
    }
  }

  /**
   * Maps an action type to its effect; types not listed here do nothing. For example, type 6 opens
   * the operate dialog with mode 2 under the tag "away_arm", and type 12 posts ModeChangeEvent(2).
   */
  fun dispatchAction(type: Int) {
    when (type) {
      2 -> {
        AppHelpers.openAlarmHost(
          ARouter.getInstance().navigation(
          AlarmHostService::class.java
        ), view.getHostContext())
      }
      9 -> {
        val event = RefreshAXProHomeEvent()
        EventBus.getDefault().post(event)
      }
      11 -> {
        // Each dialog is shown only when the view currently has a fragment manager; otherwise the
        // action is silently dropped.
        view.getFragmentManager()?.let {
          DeviceOperateDialogFragment.newInstance(deviceId, 4).show(it, "stay_arm")
        }
      }
      6 -> {
        view.getFragmentManager()?.let {
          DeviceOperateDialogFragment.newInstance(deviceId, 2).show(it, "away_arm")
        }
      }
      7 -> {
        view.getFragmentManager()?.let {
          DeviceOperateDialogFragment.newInstance(deviceId, 1).show(it, "disarm")
        }
      }
      8 -> {
        view.getFragmentManager()?.let {
          DeviceOperateDialogFragment.newInstance(deviceId, 3).show(it, "clear_alarm")
        }
      }
      1 -> {
        val intent = Intent(view.getHostContext(), Axiom2MainActivity::class.java);
        view.getHostContext().startActivity(intent)
      }
      10 -> {
        EventBus.getDefault().post(ModeChangeEvent(1))
      }
      12 ->
        EventBus.getDefault().post(ModeChangeEvent(2))
      13 ->
        EventBus.getDefault().post(ModeChangeEvent(3))
    }
  }

  /**
   * Called when no cached session exists. With needRetry, it shows a waiting dialog and starts a
   * fresh user check that may retry again; without it, type 9 reports the device as offline and
   * every other type falls back to opening the alarm host.
   */
  override fun handleLoginFailure(type: Int, needRetry: Boolean) {
    if (needRetry) {
      view.showWaitingDialog()
      checkUserAndLogin(type, true)
    } else {
      if (type == 9) {
        EventBus.getDefault().post(DeviceOfflineEvent())
        view.dismissLoading()
      } else {
        AppHelpers.openAlarmHost(
          ARouter.getInstance().navigation(
          AlarmHostService::class.java
        ), view.getHostContext())
        view.dismissLoading()
      }
    }
  }

  override fun recheckUser(type: Int) {
    checkUserAndLogin(type, false)
  }

  /**
   * Ends the timing log only for types 1 and 9. The category depends on the session protocol
   * version: version 3 or above logs under AX_PRO_OPT, and version 2 logs under AX_PRO_OLD.
   * resStatus is "s" when a cached session was reused and "f" when a new check succeeded.
   */
  fun stopTimeMonitor(type: Int, resStatus: String) {
    if (type == 1 || type == 9) {
      TimeConsumingEzLogTools.stopTime2(
          if (AppSession.getInstance().protocolVersion >= 3)
              TimeConsumingEzLogTools.Category.AX_PRO_OPT.value
          else TimeConsumingEzLogTools.Category.AX_PRO_OLD.value,
        resStatus)
    }
  }

  /**
   * Resumes the pending login once credentials are known. If either salt or the session nonce is
   * missing, it falls back to loginDevice with retry enabled; otherwise it stores the session
   * password and rechecks the user without retry.
   */
  override fun onCredentialsChecked(username: String?, sessionPwd: String?) {
    if (pendingType != null) {
      if (salt.isNullOrEmpty() || salt2.isNullOrEmpty() || AppSession.getInstance().nonce.isNullOrEmpty()) {
        loginDevice(pendingType!!, true)
      } else {
        AppSession.getInstance().sessionPassword = sessionPwd
        pendingType?.let { checkUserAndLogin(it, false) }
      }
    } else {
      view.dismissLoading()
    }
  }

  // Looks up the message resource for a device error code, if one is known
  private fun errorResId(errorCode: Int): Int? {
    var code: ErrorHandler.ERROR_CODE? = null
    // Codes -1 and 0 are never looked up and yield null, so callers show the generic
    // operational-failure string; any other code takes the first enum entry whose errorCode
    // matches.
    if (errorCode != -1 && errorCode != 0) {
      code = ErrorHandler.ERROR_CODE.values().firstOrNull { it.errorCode == errorCode }
    }
    return code?.resId
  }

  /**
   * Updates an existing device user, taken from resp, so that its session auth fields match the
   * current account password and the presenter's salts. On success, the new user-name auth becomes
   * the session password and the user check runs again without retry.
   */
  fun updateCloudUser(
          type: Int,
          resp: CloudUserManageResp,
          needRetry: Boolean
  ) {
    val req = CloudUserManageReq()
    val userInfo = UserManager.instance.lastUserInfo
    // The cloud user is copied so that the response object is left unchanged while the request
    // fields are overwritten.
    req.cloudUserManage = resp.cloudUserManage?.copy()
    req.cloudUserManage?.userNameSessionAuthInfo = EncryptUtils.encryptSessionAuth(
      resp.cloudUserManage?.userName,
      salt,
      salt2,
      userInfo.password
    )
    req.cloudUserManage?.userNickName = UserManager.instance.lastUserInfo.nikeName
    req.cloudUserManage?.userID = UserManager.instance.lastUserInfo.userId
    // Phone and email auth values are recomputed only when the copied user already has a non-empty
    // value for that field.
    if (!req.cloudUserManage?.phoneNum.isNullOrEmpty()) {
      req.cloudUserManage?.phoneNumSessionAuthInfo =
              EncryptUtils.encryptSessionAuth(req.cloudUserManage?.phoneNum, salt, salt2, userInfo.password)
    }
    if (!req.cloudUserManage?.emailAddress.isNullOrEmpty()) {
      req.cloudUserManage?.emailAddressSessionAuthInfo =
              EncryptUtils.encryptSessionAuth(req.cloudUserManage?.emailAddress, salt, salt2, userInfo.password)
    }
    val obs =
            Axiom2HttpUtil.setCloudUser(deviceId, req.cloudUserManage?.id!!, req)
    subscribe(obs, object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
      override fun onNext(resp: BaseResponseStatusResp) {
        AppSession.getInstance().sessionPassword = req.cloudUserManage?.userNameSessionAuthInfo
        recheckUser(type)
      }

      override fun onError(e: Throwable) {
        // A failed update is reported only when retry is off; with retry on, the failure is
        // ignored and the user check simply runs again.
        if (!needRetry) {
          if (type == 9) {
            view.showErrorCode(
              ARouter.getInstance().navigation(Axiom2Service::class.java)
                .getISAPIError(e)
            )
          } else {
            super.onError(e)
            view.dismissLoading()
          }
        } else {
          recheckUser(type)
        }
      }
    })
  }

  /**
   * Verifies the current session with the device. On success, it caches a LoginSession holding the
   * current nonce, both salts and the elapsed-realtime timestamp, so that the next loginDevice
   * call for this device can skip the handshake, and then dispatches the action.
   */
  fun checkUserAndLogin(type: Int, needRetry: Boolean) {
    pendingType = type
    val obs = Axiom2HttpUtil.userCheck(deviceId)
    subscribe(obs, object : Axiom2Subscriber<UserCheckResponse>(view) {
      override fun onNext(resp: UserCheckResponse) {
        AppSession.getInstance().deviceId = deviceId
        val loginSession = LoginSession(AppSession.getInstance().nonce, salt!!, salt2!!, SystemClock.elapsedRealtime())
        AppSession.getInstance().storeLoginSession(deviceId, loginSession)
        stopTimeMonitor(type, "f")
        dispatchAction(type)
        view.dismissLoading()
      }

      override fun onError(e: Throwable) {
        if (e is BaseAxiomException) {
          val code = ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode
          if (e.errorCode == code) {
            view.dismissWaitingDialog()
            view.showArmingForbidden()
          } else if (e.errorCode == ErrorHandler.ERROR_CODE.BAD_REQUEST.errorCode && !TextUtils.isEmpty(
                            e.msg
                    )) {
            val message = e.msg
            // On the first pass, it looks the user up by name with isUpdateUser false. On the
            // second pass (needRetry false), it creates the device user instead, at Operator or
            // Administrator level depending on the session.
            if (needRetry) {
              val info = UserManager.instance.lastUserInfo
              AppLogger.logInfo("BaseChannelListPresenter",
                  "userName=" + info.username)
              AppSession.getInstance().nonce = message
              AppSession.getInstance().userName = info.username
              queryUsersByName(this@VerifyPresenter, info.username, type, false)
            } else {
              if (AppSession.getInstance().isOperator) {
                addCloudUser("Operator")
              } else {
                addCloudUser("Administrator")
              }
            }
          } else if (e.errorCode == ErrorHandler.ERROR_CODE.PASSWORD_ERROR.errorCode) {
            // A password mismatch leads to the same name lookup with isUpdateUser true, which
            // hands the existing user to an update path.
            queryUsersByName(
              this@VerifyPresenter,
              UserManager.instance.lastUserInfo.username,
              type, true
            )
          } else if (e.errorCode == ErrorHandler.ERROR_CODE.USER_LIMIT.errorCode) {
            // USER_LIMIT is handled by type: type 2 still opens the alarm host after the toast,
            // type 9 shows the raw code in the view, and the remaining types only show a toast.
            if (type == 2) {
              view.showToast(errorResId(e.errorCode) ?: R.string.hc_public_operational_fail)
              AppHelpers.openAlarmHost(
                ARouter.getInstance().navigation(AlarmHostService::class.java),
                view.getHostContext(),
                false
              )
              view.dismissLoading()
            } else if (type == 9) {
              view.showErrorCode(e.errorCode)
            } else {
              view.showToast(errorResId(e.errorCode) ?: R.string.hc_public_operational_fail)
              view.dismissLoading()
            }
          } else {
            if (type == 9) {
              view.showErrorCode(e.errorCode)
            } else {
              view.showToast(errorResId(e.errorCode) ?: R.string.hc_public_operational_fail)
              view.dismissLoading()
            }
          }
        } else {
          // Errors that are not BaseAxiomException are converted through the ISAPI error service,
          // either into a code for type 9 or into the service's own handling for other types.
          if (type == 9) {
            val error =
                    ARouter.getInstance().navigation(Axiom2Service::class.java)
                            .getISAPIError(e)
            view.showErrorCode(error)
          } else {
            ARouter.getInstance().navigation(Axiom2Service::class.java)
                    .handleISAPIError(e, view, true)
            view.dismissLoading()
          }
        }
      }
    })
  }

  /**
   * Registers the signed-in account as a device user. It generates a fresh salt pair, derives the
   * auth fields from the account password, and for non-Administrator levels copies the share
   * permissions. On success, it hands the user name and auth to onCredentialsChecked.
   */
  override fun addCloudUser(userLevel: String) {
    val userInfo = UserManager.instance.lastUserInfo
    val req = CloudUserManageReq()
    val user = CloudUserManage()

    // These salts replace any earlier pair on the presenter, so later session passwords and the
    // cached LoginSession use this pair.
    this.salt = EncryptUtils.generateSalt()
    this.salt2 = EncryptUtils.generateSalt()
    user.enabled = true
    user.userName = userInfo.username
    user.userNameSessionAuthInfo =
            EncryptUtils.encryptSessionAuth(user.userName, this.salt, this.salt2, userInfo.password)
    if (!TextUtils.isEmpty(userInfo.phone)) {
      user.phoneNum = userInfo.phone
      user.phoneNumSessionAuthInfo =
              EncryptUtils.encryptSessionAuth(user.phoneNum, this.salt, this.salt2, userInfo.password)
    }
    if (!TextUtils.isEmpty(userInfo.email)) {
      user.emailAddress = userInfo.email
      user.emailAddressSessionAuthInfo =
              EncryptUtils.encryptSessionAuth(user.emailAddress, this.salt, this.salt2, userInfo.password)
    }
    user.salt = this.salt
    user.salt2 = this.salt2
    user.userOperateType = 3
    user.userLevel = userLevel
    // Administrators get fixed delete flags. Every other level takes its remote permissions from
    // the device's share extPermission JSON; when that JSON is absent, setRemotePermission is left
    // unset.
    if (userLevel == "Administrator") {
      user.isDelRelatedAccountInfoEnabled = true
      user.isDelRelatedOperatorInfoEnabled = true
      user.isDelRelatedInstallerInfoEnabled = false
    } else {
      val deviceInfo =
              DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?
      val shareInfo = deviceInfo?.deviceInfo?.deviceShareInfo
      if (shareInfo != null) {
        val extPermission = shareInfo.extPermission
        if (extPermission != null) {
          val cloudUserPermission =
                  JsonUtils.fromJson(extPermission, ShareExtPermission::class.java)
          val remotePermission = UserPermissionResp.RemotePermission()
          user.setRemotePermission = remotePermission
          if (cloudUserPermission != null && cloudUserPermission.userPER != null) {
            // userPER is checked at positions 1, 2, 7, 8 and 9 for the arm, disarm, log/state
            // check, zone pass and output permissions.
            val cloudUserPermissionUserPER: Long = cloudUserPermission.userPER!!
            remotePermission.subSysOrZoneArm =
                    ShareExtPermission.hasPermission(cloudUserPermissionUserPER, 1)
            remotePermission.subSysOrZoneDisarm =
                    ShareExtPermission.hasPermission(cloudUserPermissionUserPER, 2)
            remotePermission.logOrStateCheck =
                    ShareExtPermission.hasPermission(cloudUserPermissionUserPER, 7)
            remotePermission.zonePass =
                    ShareExtPermission.hasPermission(cloudUserPermissionUserPER, 8)
            remotePermission.operateOutput =
                    ShareExtPermission.hasPermission(cloudUserPermissionUserPER, 9)
          }
          if (cloudUserPermission != null && cloudUserPermission.noticePER != null) {
            // noticePER positions 1 and 2 set the picture and video flags, 3 to 10 set the event
            // upload flags, and 11 to 14 set the status upload flags.
            val cloudUserPermissionNoticePER: Long = cloudUserPermission.noticePER!!
            val evePermission = UserPermissionResp.EventUploadPermission()
            val statusPermission = UserPermissionResp.StatusUploadPermission()
            remotePermission.eventUploadPermission = evePermission
            remotePermission.statusUploadPermission = statusPermission
            remotePermission.pircamVideoAndPicture =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 1)
            remotePermission.IPCVideoAndPicture =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 2)
            evePermission.panicAlarm =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 3)
            evePermission.medicalAlarm =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 4)
            evePermission.fireAlarm =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 5)
            evePermission.smartAlarm =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 6)
            evePermission.panelTamper =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 7)
            evePermission.externalDeviceTamper =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 8)
            evePermission.zoneAlarm =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 9)
            evePermission.panelOperation =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 10)
            statusPermission.panelPowerStatus =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 11)
            statusPermission.panelCommunicateStatus =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 12)
            statusPermission.zoneStatus =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 13)
            statusPermission.externalDeviceStatus =
                    ShareExtPermission.hasPermission(cloudUserPermissionNoticePER, 14)
          }
          if (cloudUserPermission != null && cloudUserPermission.subSysLinkage != null) {
            val cloudUserPermissionSubSysLinkage = cloudUserPermission.subSysLinkage as Long
            // A value of -1 selects every subsystem through subSystemMode "all". Otherwise,
            // positions 1 to 32 are tested; for example, if hasPermission is true only for 1 and
            // 3, subSystemList becomes [1, 3].
            if (cloudUserPermissionSubSysLinkage != -1L) {
              remotePermission.subSystemList = ArrayList()
              for (i in 1..32) {
                val isSelect = ShareExtPermission.hasPermission(
                  cloudUserPermissionSubSysLinkage, i
                )
                if (isSelect) {
                  remotePermission.subSystemList?.add(i)
                }
              }
            } else {
              remotePermission.subSystemMode = "all"
            }
          }
        }
      }
    }
    user.userNickName = UserManager.instance.lastUserInfo.nikeName
    user.userID = UserManager.instance.lastUserInfo.userId
    req.cloudUserManage = user
    val obs = Axiom2HttpUtil.cloudUserAdd(deviceId, req)
    subscribe(obs, object : Axiom2Subscriber<AddUserResp>(view) {
      override fun onNext(addUserResp: AddUserResp) {
        // Passing the new user's auth lets onCredentialsChecked store it as the session password
        // and recheck the login.
        onCredentialsChecked(user.userName, user.userNameSessionAuthInfo)
      }

      override fun onError(e: Throwable) {
        val code = ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode
        if (e is BaseAxiomException && e.errorCode == code) {
          view.dismissWaitingDialog()
          view.showArmingForbidden()
        } else {
          // Errors other than ARMING_FORBIDDEN are routed by the pending type: type 9 shows an
          // ISAPI error code, and other types use the default subscriber handling and then close
          // the loading view.
          if (pendingType == 9) {
            view.showErrorCode(
              ARouter.getInstance().navigation(Axiom2Service::class.java)
                .getISAPIError(e)
            )
          } else {
            super.onError(e)
            if (e is BaseAxiomException && e.errorCode == ErrorHandler.ERROR_CODE.USER_LIMIT.errorCode && userLevel == "Operator") {
              if (pendingType == 2) {
                view.dismissLoading()
              } else {
                view.dismissLoading()
              }
            } else {
              view.dismissLoading()
            }
          }
        }
      }
    })
  }

  /**
   * Entry point for a login. The user level is set from the operator flag before anything else.
   * With a cached LoginSession for this device and user, it restores the nonce, recomputes the
   * session password from the cached salts, logs the time as "s" and dispatches.
   */
  override fun loginDevice(type: Int, needRetry: Boolean) {
    val userInfo = UserManager.instance.lastUserInfo
    val userName = userInfo.username
    val pwd = userInfo.password
    val session = AppSession.getInstance()
    var loginSession = session.findLoginSession(deviceId, userName)

    if (session.isOperator) {
      session.userLevel = "Operator"
    } else {
      session.userLevel = "Administrator"
    }

    if (loginSession != null) {
      session.deviceId = deviceId
      session.userName = userName
      session.nonce = loginSession.nonce
      session.sessionPassword = EncryptUtils.encryptSessionAuth(
        userName, loginSession.salt,
        loginSession.salt2, pwd
      )
      stopTimeMonitor(type, "s")
      dispatchAction(type)
      view.dismissLoading()
    } else {
      // With no cached session, the nonce, user name and password are cleared first, so no stale
      // credentials from another device remain while the check runs.
      session.deviceId = deviceId
      session.nonce = ""
      session.userName = ""
      session.sessionPassword = ""
      handleLoginFailure(type, needRetry)
    }
  }
}
