package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import java.util.ArrayList

/** The contract of the arming of an AX Pro panel from its home card. */
interface AXProOperateContract {

    interface View {
        /**
         * Logs the app's user in to the panel [deviceSerial] (the card login); [onLoggedIn] runs once
         * it passes, a failure or a user who may not arm is told instead.
         */
        fun loginDevice(deviceSerial: String, onLoggedIn: () -> Unit)

        fun showWaitingDialog()

        fun dismissWaitingDialog()

        /** The cards are drawn again (a panel's state changed). */
        fun notifyListChanged()

        /** The floating card headers are placed again. */
        fun resetFloatView()

        /** The delayed arming of the areas [subsystemList] ([armWay]) is offered, with the keypad code [password]. */
        fun showDelayArmDialog(armWay: Int, password: String?, subsystemList: ArrayList<Int>?)

        /** The arm process ([armWay], opened with [status]) runs for the areas [subsystemIds]; [message] is the keypad code. */
        fun showArmProcess(status: Int, armWay: String, message: String?, subsystemIds: ArrayList<Int>)
    }
}
