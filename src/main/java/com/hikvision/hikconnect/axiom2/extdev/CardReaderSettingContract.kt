package com.hikvision.hikconnect.axiom2.extdev

import com.hikvision.hikconnect.axiom2.http.bean.CardReaderCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderInfo
import unnamed.BaseView

/** The view callbacks the card reader settings presenter drives. */
class CardReaderSettingContract {
    interface View : BaseView {
        /** The card reader's settings as the panel holds them, with their limits; either may be null. */
        fun showCardReaderInfo(cardReaderInfo: CardReaderInfo?, cardReaderCap: CardReaderCapResp.CardReaderCap?)
    }
}
