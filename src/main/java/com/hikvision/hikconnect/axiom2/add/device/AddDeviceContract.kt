package com.hikvision.hikconnect.axiom2.add.device

import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import unnamed.BaseView

/** Contract of the screens that add one peripheral to the panel in the asynchronous add mode. */
interface AddDeviceContract {

    interface View : BaseView {
        /** The panel reports the peripheral added. */
        fun onAddSuccess()

        /** The panel reports the add failed; reason is the panel's failure reason, if any. */
        fun onAddFailed(reason: String?)
    }

    /** The view of the add flows that can go on to the replace flow. */
    interface View2 : View

    interface Presenter {
        /** Puts the panel into add mode with req and waits for the panel's add result. */
        fun startAdd(req: AsyncAddModeReq)

        /** Opens the settings of the peripheral just added. */
        fun openSettings()
    }
}
