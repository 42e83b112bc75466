package com.hikvision.hikconnect.login.selectcountry

import java.util.concurrent.CountDownLatch

/** Checks, before sign-in, whether the country is picked by itself; waiters hold on the latch until the check ends. */
class LoginAutoSelectCountryPresenter {
    private val countDownLatch = CountDownLatch(1)

    fun getCountDownLatch(): CountDownLatch = countDownLatch
}
