package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import com.hikvision.hikconnect.axiom2.http.bean.WirelessDialResp
import unnamed.BaseView

/** The view callbacks the SIM list presenter drives. */
class SimListContract {
    interface View : BaseView {
        /** The main and backup SIM cards' dial, as the panel holds them (null: the panel has no such SIM). */
        fun showSimList(wirelessDial: WirelessDialResp?, wirelessDialBackup: WirelessDialResp?)

        /** A switch to the backup (isBackup) or main SIM card has ended; the presenter's dials are as the panel holds them. */
        fun onSwitchComplete(isBackup: Boolean)
    }
}
