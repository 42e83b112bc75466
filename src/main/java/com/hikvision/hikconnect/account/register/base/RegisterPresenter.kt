package com.hikvision.hikconnect.account.register.base

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.hikvision.hikconnect.sdk.pre.http.bean.user.GetVercodeResp
import com.hikvision.hikconnect.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.CountdownHost
import unnamed.CountdownObserver
import unnamed.VerifyCodeObserver
import java.util.Timer
import java.util.TimerTask

/**
 * The sign-up screen's presenter: the verification code it asks the account server for is reported to [view]
 * (VerifyCodeObserver); a countdown then holds off the next request (CountdownObserver).
 */
class RegisterPresenter(val view: View) {

    interface View {
        fun showWaitingDialog()
        fun dismissWaitingDialog()
        fun onGetVerifyCodeSuccess(resp: GetVercodeResp)
        fun onGetVerifyCodeError(errorCode: Int)
    }

    /** Asks the account server to send a code to [account] ([areaCode]: the calling code of a phone number). */
    fun getVerifyCode(areaCode: String, account: String) {
        view.showWaitingDialog()
        RetrofitFactory.getRetrofit().create(AccountApi::class.java).getVerifyCode(areaCode, account)
            .asObservable()
            .compose(Utils::applySchedulers)
            .subscribe(VerifyCodeObserver(this))
    }

    /** Runs [host]'s countdown of [seconds]: its timer ends it, and the host is told on the main thread. */
    fun startCountdown(host: CountdownHost, seconds: Int) {
        host.timer?.cancel()
        val timer = Timer()
        host.timer = timer
        Observable.create<Boolean> { emitter ->
            timer.schedule(object : TimerTask() {
                override fun run() {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }, seconds * 1000L)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(CountdownObserver(host))
    }
}
