/*
 * Saves the chime setting through DeviceApi and reports the result to the view, while also asking
 * ChimeLinkApi to delete the chime link in a separate request whose outcome is only logged.
 */
package com.hikvision.hikconnect.add.devices.doorbell.ys

import android.content.Context
import android.util.Log
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.http.api.DeviceApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import unnamed.ChimeLinkApi
import unnamed.ChimeNoInstallPresenterContract
import unnamed.ChimeNoInstallView

internal class ChimeNoInstallPresenter(private val view: ChimeNoInstallView, mContext: Context) : BasePresenter(view), ChimeNoInstallPresenterContract {

    fun setChimeInfo(deviceSerial: String, mode: Int, chimeType: Int, resultCode: Int) {
        // The waiting dialog is dismissed in both onNext and onError, so it closes whichever way
        // the save ends.
        view.showWaitingDialog("")
        subscribe(RetrofitFactory.getRetrofit().create(DeviceApi::class.java).setDeviceChimeInfo(deviceSerial, mode, chimeType, resultCode), object : DefaultObserver<BaseRespV3>() {

            override fun onNext(resp: BaseRespV3) {
                view.dismissWaitingDialog()
                view.onChimeLinked(resultCode)
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                // Errors that are not BaseException only dismiss the dialog and never reach the
                // view.
                if (e is BaseException) {
                    view.onChimeError(e.errorCode, e.message ?: "")
                }
            }

            override fun onComplete() {
            }
        })

        // Started in the same call without waiting for the save, so the two requests proceed
        // independently; this one subscribes on the io scheduler and delivers on the main thread.
        addDisposable(RetrofitFactory.getRetrofit().create(ChimeLinkApi::class.java).deleteChimeLink(deviceSerial).asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDeleteChimeLinkSuccess, ::onDeleteChimeLinkError))
    }

    /**
     * 解除关联铃铛成功
     */
    private fun onDeleteChimeLinkSuccess(unused: BaseRespV3) {
        Log.d("ChimeNoInstallPresenter", "deleteChimeLink ok")
    }

    private fun onDeleteChimeLinkError(e: Throwable) {
        Log.d("ChimeNoInstallPresenter", "deleteChimeLink error")
    }
}
