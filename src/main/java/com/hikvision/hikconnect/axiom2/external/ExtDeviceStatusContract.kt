package com.hikvision.hikconnect.axiom2.external

import unnamed.BaseView
import unnamed.StatusItem

/** Contract of the status screen of one external device (siren, keypad, repeater, ...). */
interface ExtDeviceStatusContract {

    interface View : BaseView {
        /** The panel reported the device under another id. */
        fun onIdChanged(id: Int?)

        fun onStatusListLoaded(statusList: List<StatusItem>)

        fun updateSignal(signalInt: Int?, seq: String?)

        fun updateSeq(seq: String?)

        /** A status answer was applied; loading tells whether the request showed the loading dialog. */
        fun onStatusRefreshed(loading: Boolean)
    }

    interface View2 : View
}
