package com.hikvision.hikconnect.axiom2.extdev

import com.hikvision.hikconnect.axiom2.http.Axiom2HttpClient
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.KeypadInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Saves a keypad's settings on the panel. The view learns which setting (the caller's item code)
 * was saved or failed, so it can redraw that row.
 */
class KeyPadSettingPresenter(private val view: View, private val deviceId: String) {

    interface View {
        fun onKeypadUpdated(item: Int, info: KeypadInfo)
        fun onKeypadUpdateFailed(item: Int, error: Throwable)
    }

    private val disposables = CompositeDisposable()

    /** Sends [info] as the settings of keypad [keypadId]; [item] names the setting that changed. */
    fun updateKeypad(keypadId: Int, info: KeypadInfo, item: Int) {
        disposables.add(
            Axiom2HttpClient.request(
                deviceId, "PUT", "/ISAPI/SecurityCP/Configuration/keypad/$keypadId?format=json",
                info, BaseResponseStatusResp::class.java
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.onKeypadUpdated(item, info) }, { view.onKeypadUpdateFailed(item, it) })
        )
    }

    fun destroy() {
        disposables.clear()
    }
}
