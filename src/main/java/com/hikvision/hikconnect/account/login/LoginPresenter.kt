package com.hikvision.hikconnect.account.login

import com.google.common.base.Optional
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSAccountInfoRequest
import com.hikvision.hikconnect.utils.Utils
import unnamed.LoginRequest
import unnamed.LoginResultListener
import unnamed.SaasCountryAbilityObserver

/** The sign-in screen's presenter: the sign-in result reaches [loginView] (LoginResultListener). */
class LoginPresenter(val loginView: View) {

    interface View {
        fun dismissWaitingDialog()
        fun onLoginComplete(success: Boolean)
        fun showLoginError(errorCode: Int, exception: YSNetSDKException)
    }

    /** Signs in with [account] and [password] ([areaCode]: the calling code of a phone-number account). */
    fun login(areaCode: String?, account: String, password: String) {
        LoginRequest(areaCode, account, password, null).asyncRemote(LoginResultListener(this))
    }

    /**
     * After sign-in: whether the installer service's people counting entry shows, and which devices have it
     * (SaasCountryAbilityObserver).
     */
    fun checkSaasFlowService() {
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .getSaasPeopleCountingGroups(SaaSAccountInfoRequest()).asObservable()
            .map { Optional.fromNullable(it) }
            .compose(Utils::applySchedulers)
            .subscribe(SaasCountryAbilityObserver())
    }
}
