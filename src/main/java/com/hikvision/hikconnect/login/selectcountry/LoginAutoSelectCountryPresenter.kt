package com.hikvision.hikconnect.login.selectcountry

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.hikvision.hikconnect.utils.Utils
import unnamed.CountryCheckObserver
import java.util.concurrent.CountDownLatch

/** Checks, before sign-in, whether the country is picked by itself; waiters hold on the latch until the check ends. */
class LoginAutoSelectCountryPresenter {
    private val countDownLatch = CountDownLatch(1)

    fun getCountDownLatch(): CountDownLatch = countDownLatch

    /** Asks the account server whether it picks the country; CountryCheckObserver keeps the answer. */
    fun checkAutoSelectCountry() {
        RetrofitFactory.getRetrofit().create(AccountApi::class.java).checkAutoSelectCountry()
            .asObservable().map { it.autoSelect }
            .compose(Utils::applySchedulers)
            .subscribe(CountryCheckObserver(this))
    }
}
