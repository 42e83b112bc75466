package com.hikvision.hikconnect.axiom2.setting.zone.test

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.DetectionResp
import com.hikvision.hikconnect.axiom2.http.bean.DetectionSignalStrengthModeReq
import com.hikvision.hikconnect.axiom2.http.bean.SignalStrengthResp
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.AppSession
import java.util.concurrent.TimeUnit

/**
 * The signal test of one device (a zone or an external device) of the panel in session. The
 * device's signal is read once on start: a device that does not answer is asleep, and the screen
 * asks the user to wake it up. While a detection runs the signal is read every second.
 */
class SignalTestPresenter(
    val deviceId: Int,
    val deviceType: String,
    val view: SignalTestContract.View2
) : BasePresenter(view), SignalTestContract.Presenter {

    val deviceSerial: String = AppSession.getInstance().getDeviceSerial() ?: ""

    private var polling: Disposable? = null

    override fun startTest(forceStop: Boolean, showLoading: Boolean) {
        if (forceStop) {
            stopPolling()
        }
        if (showLoading) {
            view.showWaitingDialog()
        }
        subscribe(
            Axiom2HttpUtil.getSignalStrength(deviceSerial, deviceType, deviceId),
            object : Axiom2Subscriber<SignalStrengthResp>(view, errorMode = Axiom2Subscriber.ERROR_SILENT) {
                override fun onNext(t: SignalStrengthResp) {
                    if (showLoading) {
                        view.dismissWaitingDialog()
                    }
                    view.hideSleepTip()
                    view.showSignalStrength(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showWakeUpCountdown(WAKE_UP_SECONDS)
                }
            })
    }

    /**
     * Ends the detection on the panel. With forceStop the user is leaving: the screen closes once
     * the panel has answered, even when it refused.
     */
    fun stopTest(forceStop: Boolean, showLoading: Boolean) {
        stopPolling()
        if (showLoading) {
            view.showWaitingDialog()
        }
        val req = DetectionSignalStrengthModeReq().apply {
            detection = DetectionSignalStrengthModeReq.SignalStrengthDetectionMode().apply {
                mode = "exit"
                exDevType = deviceType
                id = deviceId
            }
        }
        subscribe(
            Axiom2HttpUtil.startSignalStrengthDetection(deviceSerial, req),
            object : Axiom2Subscriber<DetectionResp>(view) {
                override fun onNext(t: DetectionResp) {
                    view.dismissWaitingDialog()
                    view.onDetectionFinished(t, forceStop)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (forceStop) {
                        view.onDetectionFinished(null, true)
                    }
                }
            })
    }

    /** Reads the device's signal every second while the detection runs; a missed reading is skipped. */
    fun startPolling() {
        stopPolling()
        polling = Observable.interval(POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .concatMap {
                Axiom2HttpUtil.getSignalStrength(deviceSerial, deviceType, deviceId)
                    .onErrorResumeNext(Observable.empty())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.showSignalStrength(it) }
        polling?.let { addDisposable(it) }
    }

    fun stopPolling() {
        polling?.dispose()
        polling = null
    }

    /**
     * Subscribes like subscribe, but a failed request is sent again after RETRY_INTERVAL_MS, up to
     * RETRY_TIMES times (a device may take a moment to wake up); the last failure goes to observer.
     */
    fun <T> subscribeByInterval(observable: Observable<T>, observer: Observer<in T>) {
        var tries = 0
        val retrying = observable.retryWhen { errors ->
            errors.flatMap { error ->
                tries++
                if (tries > RETRY_TIMES) Observable.error<Long>(error)
                else Observable.timer(RETRY_INTERVAL_MS, TimeUnit.MILLISECONDS)
            }
        }
        subscribe(retrying, observer)
    }

    override fun onDestroy() {
        stopPolling()
        super.onDestroy()
    }

    companion object {
        /** The time the user has to wake a sleeping device up (press its tamper or test button). */
        const val WAKE_UP_SECONDS = 180
        const val POLL_SECONDS = 1L
        const val RETRY_TIMES = 2
        const val RETRY_INTERVAL_MS = 1000L
    }
}
