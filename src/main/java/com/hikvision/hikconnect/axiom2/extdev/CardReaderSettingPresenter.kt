package com.hikvision.hikconnect.axiom2.extdev

import com.google.gson.Gson
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderInfo
import io.reactivex.Observable
import unnamed.AppSession

/**
 * The settings of one card reader of the session's panel. loadCardReader reads the card reader and
 * the limits of its settings; a change is made on a copy (requireCardReaderInfo) and written with
 * updateCardReader, and kept and shown only once the panel took it.
 */
class CardReaderSettingPresenter(val view: CardReaderSettingContract.View, private val cardReaderId: Int) :
    BasePresenter(view) {

    private val deviceId: String = AppSession.getInstance().deviceId ?: ""

    var cardReaderInfo: CardReaderInfo? = null
    var cardReaderCap: CardReaderCapResp.CardReaderCap? = null

    fun loadCardReader() {
        view.showWaitingDialog()
        subscribe(Observable.merge<Any>(Axiom2HttpUtil.getCardReader(deviceId, cardReaderId), Axiom2HttpUtil.getCardReaderCap(deviceId)),
            object : Axiom2Subscriber<Any>(view) {
                override fun onNext(t: Any) {
                    when (t) {
                        is CardReaderInfo -> cardReaderInfo = t
                        is CardReaderCapResp -> cardReaderCap = t.cardReaderCap
                    }
                }

                override fun onComplete() {
                    view.dismissWaitingDialog()
                    view.showCardReaderInfo(cardReaderInfo, cardReaderCap)
                }
            })
    }

    /** A copy of the loaded card reader to change (the loaded one stays as the panel holds it). */
    fun requireCardReaderInfo(): CardReaderInfo {
        val gson = Gson()
        return gson.fromJson(gson.toJson(cardReaderInfo!!), CardReaderInfo::class.java)
    }

    /**
     * Writes info as the card reader id; requestType names the setting changed (9: packet loss).
     * Once the panel took it, info is the card reader's settings and is shown.
     */
    fun updateCardReader(id: Int, info: CardReaderInfo, requestType: Int) {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setCardReader(deviceId, id, info), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                cardReaderInfo = info
                view.showCardReaderInfo(cardReaderInfo, cardReaderCap)
            }
        })
    }
}
