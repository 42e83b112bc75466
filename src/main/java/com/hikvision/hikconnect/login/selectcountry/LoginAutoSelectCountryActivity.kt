package com.hikvision.hikconnect.login.selectcountry

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The country picker shown before sign-in; it is told when the login domain went back to its default. */
class LoginAutoSelectCountryActivity : BaseActivity() {

    private var presenter: LoginAutoSelectCountryPresenter? = null

    /** whether the login domain was reset since the screen opened */
    var domainReset = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LoginAutoSelectCountryPresenter().also { it.checkAutoSelectCountry() }
    }

    fun onDomainReset() {
        domainReset = true
    }

    companion object {
        fun getPresenter(activity: LoginAutoSelectCountryActivity): LoginAutoSelectCountryPresenter? = activity.presenter
    }
}
