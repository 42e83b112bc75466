package com.hikvision.hikconnect.axiom2.main

import unnamed.BaseView

/** The view callbacks the arm process presenter drives. */
class ArmProcessContract {
    interface View : BaseView {
        /** The panel took the arm request. */
        fun onArmFinished()
    }
}
