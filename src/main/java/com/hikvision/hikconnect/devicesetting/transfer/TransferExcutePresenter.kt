package com.hikvision.hikconnect.devicesetting.transfer

import com.hikvision.hikconnect.sdk.app.BasePresenter
import unnamed.TransferResultObserver

/** Finds the account that the code the receiver showed belongs to, before a device is handed to it. */
class TransferExcutePresenter(val view: TransferExcuteContract.View) : BasePresenter(view) {

    fun getUserInfo(tempKey: String) {
        view.showWaitingDialog()
        subscribe(TransferApi.create().getUserInfoByTemp(tempKey).asObservable().map<Any> { it }, TransferResultObserver(this))
    }
}
