package com.hikvision.hikconnect.axiom2.setting.usermanage.card

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.CardListResp
import unnamed.AppSession
import unnamed.BaseView
import unnamed.CardSettingCompleteCallback

/**
 * The settings of one card (cardId) of the panel in session. The card is read from the panel's card
 * list; the waiting dialog stays up until the card request and any other request have ended.
 */
class CardSettingPresenter(val view: View, private val cardId: Int) : BasePresenter(view) {

    interface View : BaseView {
        /** The card as the panel has it; null when the panel no longer lists it. */
        fun showCard(card: CardListResp.Card?)
    }

    var cardRequestPending = false
    var otherRequestPending = false

    var card: CardListResp.Card? = null

    fun loadCard() {
        view.showWaitingDialog()
        cardRequestPending = true
        val done = CardSettingCompleteCallback(this)
        subscribe(Axiom2HttpUtil.getAllCard(AppSession.getInstance().getDeviceSerial() ?: ""),
            object : Axiom2Subscriber<CardListResp>(view) {
                override fun onNext(t: CardListResp) {
                    card = t.list?.map { it.Card }?.firstOrNull { it.id == cardId }
                    done(true, card != null)
                }

                override fun onRequestFailed() {
                    done(false, false)
                }
            })
    }

    companion object {
        /** The card request has ended: the screen shows the card read (none after a failure). */
        @JvmStatic
        fun onCardRequestFinished(presenter: CardSettingPresenter) {
            presenter.view.showCard(presenter.card)
        }
    }
}
