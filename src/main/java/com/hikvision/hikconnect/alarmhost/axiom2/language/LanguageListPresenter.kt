/*
 * Holds the panel's device info and the language being chosen. queryCamera fetches fresh device
 * info through the routed Axiom2 service, stores it, and closes the view's waiting dialog on both
 * completion and error.
 */
package com.hikvision.hikconnect.alarmhost.axiom2.language

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import unnamed.DeviceInfo2

/**
 * The panel's language list: selectedLanguage is the language being set; once the panel took it the
 * device is queried again (queryCamera) and its entry replaced.
 */
class LanguageListPresenter(val context: Context, val view: LanguageListContact.View, val deviceSerial: String?) :
    BasePresenter(view) {

    /**
     * This starts as an entry built from the serial alone, using an empty string when the serial
     * is null, until queryCamera replaces it.
     */
    var deviceInfo: DeviceInfo2 = DeviceInfo2(deviceSerial ?: "")
    var selectedLanguage: String? = null

    fun clearState() {
        selectedLanguage = null
    }

    fun queryCamera(deviceSerial: String?) {
        val service = ARouter.getInstance().navigation(Axiom2Service::class.java)
        // The service call sits inside fromCallable, so it runs only when subscribe subscribes. An
        // exception it throws is delivered to onError rather than thrown here.
        subscribe(Observable.fromCallable { service.getHCDeviceInfo(deviceSerial ?: "") }, object : DisposableObserver<DeviceInfo2>() {
            override fun onNext(t: DeviceInfo2) {
                deviceInfo = t
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
            }

            override fun onComplete() {
                view.dismissWaitingDialog()
            }
        })
    }
}
