/*
 * Runs the login check for one device in two steps and reports the result through callback.
 * checkDeviceLogin asks CloudUserApi for the users that match the app account's username, and
 * hands the reply to GetUsersByTypeSubscriber along with this presenter. handleAuthResult stores
 * the user name and session key, then calls checkLoginState, which verifies that session with
 * checkUser. checkLoginState reports code 1 on success, 3 when the error is ARMING_FORBIDDEN and 2
 * on other errors, while a password error goes to updateCloudUser instead. Every request reuses
 * the inherited userName, userNameSessionAuthInfo, userType and nonce fields.
 */
package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import android.os.SystemClock

import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.axiom2.http.bean.UserCheckResponse
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListContract
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt


import unnamed.AppSession
import unnamed.CloudUserApi
import unnamed.GetUsersByTypeSubscriber
import unnamed.LoginSession
import unnamed.UserManager

internal class DeviceLoginPresenterV2(deviceInfoExt: DeviceInfoExt, view: HomeCard2ChannelListContract.View, callback: Function4<Int, String, String, String, Unit>) : DeviceLoginPresenter(deviceInfoExt, view, callback) {


    /**
     * A PASSWORD_ERROR in checkLoginState reads this with !!, so if it is still null on that path,
     * that path throws.
     */
    var cloudUserManageResp: CloudUserManageResp? = null

    /**
     * A null name or key is stored as an empty string, so checkLoginState always sends non-null
     * credentials.
     */
    override fun handleAuthResult(userName: String?, sessionKey: String?) {
        this.userName = userName ?: ""
        this.userNameSessionAuthInfo = sessionKey ?: ""
        checkLoginState()
    }

    override fun checkDeviceLogin() {
        val userInfo = UserManager.userInfo()
        // 1.请求Axiom服务器获取与该机器关联的用户信息
        val getUsersByTypeReq = GetUsersByTypeReq().apply {
            getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType().apply {
                mode = "userName"
                userNameMode = GetUsersByTypeReq.UserNameMode()
                userNameMode?.userName = userInfo.username
            }
        }
        // The subscriber gets this presenter so it can call back into it with the lookup result.
        CloudUserApi.getUsersByType(deviceId, getUsersByTypeReq, userName, userNameSessionAuthInfo, userType, nonce).subscribeAsync(GetUsersByTypeSubscriber(this, userInfo, view, deviceId, userName))
    }

    /**
     * A retry repeats only the session check, not the user lookup in checkDeviceLogin.
     */
    override fun retryLoginCheck() {
        checkLoginState()
    }

    fun checkLoginState() {
        // 验证用户登录状态
        CloudUserApi.checkUser(deviceId, userName, userNameSessionAuthInfo, userType, nonce).subscribeAsync(object : AxproSubcriber<UserCheckResponse>(view, dialog = false, serial = deviceId, userName = userName, errorFailCode = 2) {

            // Error codes map to callback results: ARMING_FORBIDDEN gives 3, PASSWORD_ERROR
            // updates the cloud user and sends no callback here, and any other exception, Axiom or
            // not, gives 2.
            override fun onError(t: Throwable) {
                if (t is BaseAxiomException) {
                    if (t.errorCode == ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode) {
                        callback.invoke(3, userName, userNameSessionAuthInfo, nonce)
                    } else if (t.errorCode == ErrorHandler.ERROR_CODE.PASSWORD_ERROR.errorCode) {
                        updateCloudUser(cloudUserManageResp!!, false)
                    } else {
                        callback.invoke(2, userName, userNameSessionAuthInfo, nonce)
                    }
                } else {
                    callback.invoke(2, userName, userNameSessionAuthInfo, nonce)
                }
            }

            override fun onNext(entity: UserCheckResponse) {

                entity.remotePermission?.let {
                    //  当前用户登陆的设备的权限信息
                    AppSession.getInstance().devicePermissionMap.put(deviceId, it.convert())
                }

                // 保存登录sessision
                val newSession = LoginSession(nonce, salt!!, salt2!!, SystemClock.elapsedRealtime())
                // The session is stored per device with elapsedRealtime, a clock that wall-clock
                // changes do not move; salt and salt2 are force-unwrapped, so they must be set by
                // now.
                AppSession.getInstance().setLoginSession(deviceId, newSession, userName)
                callback.invoke(1, userName, userNameSessionAuthInfo, nonce)
            }
        })

    }


}
