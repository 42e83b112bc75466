/*
 * Sends one request linking an installer id to the current user's account and reports the outcome
 * to the view. bindAccount shows the waiting dialog, builds a BindAccountRequest from
 * UserManager's user info, and subscribes on the io scheduler. Results are observed on the main
 * thread and handled by onBindResponse or onBindError. Both handlers dismiss the dialog and call
 * exactly one of onBindSucceeded or onBindFailed.
 */
package com.hikvision.hikconnect.convergence.page.thirdpartbind

import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.convergence.http.bean.BindAccountRequest
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppHelpers
import unnamed.BindAccountApi
import unnamed.CustomAudioChannelContract
import unnamed.UserManager

class BindAccountPresenter(mView: BindAccountContract.View) : BasePresenter(mView), CustomAudioChannelContract {

    private val view = mView
    private val apiService by lazy {
        RetrofitFactory.retrofit().create(BindAccountApi::class.java)
    }

    fun bindAccount(installerId: String) {
        view.showWaitingDialog()

        val userInfo = UserManager.instance.userInfo()
        // Account id, phone, email and login name are read from the user info at call time, not
        // cached.
        val request = BindAccountRequest(
            installerId = installerId,
            accountId = userInfo.userId,
            phoneNumber = userInfo.phone,
            userEmail = userInfo.email,
            loginName = userInfo.username,
        )
        val subscription = apiService.bindAccount(request)
            .asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onBindResponse(it) },
                { onBindError(it) },
            )
        // Registered with the base presenter so the subscription is held alongside the presenter's
        // others.
        addSubscription(subscription)
    }

    fun onBindResponse(response: BaseSaasResponse<*>) {
        view.dismissWaitingDialog()
        if (AppHelpers.isNull(response)) {
            view.onBindFailed("-1")
            return
        }
        // Only the string "0" is success. Any other code is forwarded unchanged, and a response
        // that AppHelpers.isNull flags becomes "-1".
        if (response.errorCode == "0") {
            view.onBindSucceeded()
        } else {
            view.onBindFailed(response.errorCode)
        }
    }

    fun onBindError(e: Throwable) {
        view.dismissWaitingDialog()
        // A YSNetSDKException supplies its own code; any other throwable becomes -1, and the
        // result is converted to a string for onBindFailed.
        val errorCode = when (e) {
            is YSNetSDKException -> {
                e.errorCode
            }
            else -> {
                -1
            }
        }
        view.onBindFailed(errorCode.toString())
    }
}
