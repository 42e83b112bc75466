/*
 * Receives the outcome of an asynchronous country check. On success or on error it releases one
 * count of the presenter's latch, and only a successful result is saved to
 * GuideSettings.autoSelectCountry.
 */
package unnamed

import com.hikvision.hikconnect.login.selectcountry.LoginAutoSelectCountryPresenter

import io.reactivex.observers.DefaultObserver

/**
 * 异步检测选择国家
 */
class CountryCheckObserver(private val presenter: LoginAutoSelectCountryPresenter) : DefaultObserver<Boolean>() {
    override fun onComplete() {
    }

    override fun onNext(t: Boolean) {
        presenter.getCountDownLatch().countDown()
        GuideSettings.autoSelectCountry.save(t)
    }

    override fun onError(e: Throwable) {
        // Errors still count down, so a thread waiting on the latch is released, but no setting is
        // saved.
        presenter.getCountDownLatch().countDown()
    }

}
