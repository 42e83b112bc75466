/*
 * Runs the two network flows behind the third-party authorization screen: restoring a login
 * session, and requesting an auth code for an identity key. autoLogin runs a remote task on
 * AccountRequests' executor. If that task errors and saved credentials exist, it retries with a
 * password login. authorize builds a UserInfoRequest from the current user and calls getAuthCode
 * off the main thread. onLoginResponse and onLoginError then dismiss the waiting dialog and report
 * onAuthCodeReceived or onAuthFailed with a string error code. Each flow shows the waiting dialog
 * before any request starts.
 */
package com.hikvision.hikconnect.convergence.page.thirdpartauth

import android.text.TextUtils
import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.convergence.http.bean.UserInfoRequest
import com.hikvision.hikconnect.convergence.http.bean.UserInfoResponse
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AccountRequests
import unnamed.AppHelpers
import unnamed.AreaCodeUtils
import unnamed.BindAccountApi
import unnamed.CustomAudioChannelContract
import unnamed.LoginRequest
import unnamed.PasswordLoginListener
import unnamed.UserManager

class AuthLoginPresenter(mView: AuthLoginContract.View) : BasePresenter(mView), CustomAudioChannelContract {

    private val view = mView
    /**
     * Created lazily, so the Retrofit service is only built the first time authorize runs.
     */
    private val apiService by lazy {
        RetrofitFactory.retrofit().create(BindAccountApi::class.java)
    }

    fun autoLogin() {
        // With no area set, the flow fails at once, before any dialog is shown or any request is
        // sent.
        if (AreaCodeUtils.isAreaUnset()) {
            view.onAutoLoginFailed()
            return
        }

        view.showWaitingDialog()

        val autoLoginTask = AccountRequests.RemoteTaskRunnable()
        val listener = object : AsyncListener<LoginRespV3, YSNetSDKException>() {
            // A null result counts as failure, even though no error was raised.
            override fun onResult(result: LoginRespV3?, from: From) {
                view.dismissWaitingDialog()
                if (null == result) {
                    view.onAutoLoginFailed()
                } else {
                    view.onAutoLoginSuccess()
                }
            }

            override fun onError(error: YSNetSDKException) {
                val userInfo = UserManager.instance.userInfo()
                // The fallback needs both a saved account and a saved password, so if either is
                // empty the flow fails here.
                if (TextUtils.isEmpty(userInfo.loginaccount) || TextUtils.isEmpty(userInfo.password)) {
                    view.dismissWaitingDialog()
                    view.onAutoLoginFailed()
                } else {
                    // Fall back to logging in again with the saved account and password
                    val loginRequest = LoginRequest(
                        userInfo.logintc,
                        userInfo.loginaccount,
                        userInfo.password,
                        null,
                    )
                    // On this path the waiting dialog is not dismissed here. The outcome goes to a
                    // PasswordLoginListener built with this presenter, not straight to the view.
                    loginRequest.mExecutor.execute(
                        LoginRequest.LoginRunner(loginRequest, PasswordLoginListener(this@AuthLoginPresenter))
                    )
                }
            }
        }
        autoLoginTask.mExecutor.execute(AccountRequests.RemoteTaskRunnable.TaskRunner(autoLoginTask, listener))
    }

    /**
     * checkItem1Off is copied into the request unchanged; BindAccountActivity passes the negation
     * of its first checkbox.
     */
    fun authorize(
        identityKey: String,
        needAuthCode: Boolean,
        web: Boolean,
        checkItem1Off: Boolean,
    ) {
        view.showWaitingDialog()

        val userInfo = UserManager.instance.userInfo()
        val sessionId = userInfo.sessionid
        // Without a session the request cannot be made, so the flow fails with "-1" and no network
        // call.
        if (sessionId.isNullOrBlank()) {
            view.dismissWaitingDialog()
            view.onAuthFailed("-1")
            return
        }
        // Web requests send the phone number. Login mode 1 joins logintc and loginaccount with a
        // dash, so "A" and "b" give "A-b". Any other mode sends an empty string.
        val loginAccount = if (web) {
            userInfo.phone
        } else if (userInfo.loginmode == 1) {
            "${userInfo.logintc}-${userInfo.loginaccount}"
        } else {
            ""
        }
        val request = UserInfoRequest(
            userName = userInfo.username,
            userEmail = userInfo.email,
            loginAccount = loginAccount,
            sessionId = userInfo.sessionid,
            areaId = AreaCodeUtils.currentAreaCode(),
            checkItem1Off = checkItem1Off,
        )
        // The request runs on the io scheduler, and results are observed on the main thread so the
        // handlers can touch the view.
        val subscription = apiService.getAuthCode(identityKey, needAuthCode, request)
            .asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLoginResponse(it) },
                { onLoginError(it) },
            )
        // Registered with the base presenter so the subscription is held alongside the presenter's
        // others.
        addSubscription(subscription)
    }

    private fun onLoginResponse(response: BaseSaasResponse<*>) {
        view.dismissWaitingDialog()
        if (AppHelpers.isNull(response)) {
            view.onAuthFailed("-1")
            return
        }
        // Success is the string "0". Any other code is passed through to the view as is.
        if (response.errorCode == "0") {
            // A missing data payload gives a null auth code, which is still delivered as a
            // success.
            val data = response.data as UserInfoResponse?
            view.onAuthCodeReceived(data?.authCode)
        } else {
            view.onAuthFailed(response.errorCode)
        }
    }

    private fun onLoginError(e: Throwable) {
        view.dismissWaitingDialog()
        // Only YSNetSDKException carries a code; any other throwable, such as a timeout, is
        // reported as "-1".
        val errorCode = when (e) {
            is YSNetSDKException -> {
                e.errorCode
            }
            else -> {
                -1
            }
        }
        view.onAuthFailed(errorCode.toString())
    }
}
