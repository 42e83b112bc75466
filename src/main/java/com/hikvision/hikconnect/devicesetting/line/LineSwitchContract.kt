/*
 * Declares the view contract for the line switch screen: a toast target that can also set the
 * switch state.
 */
package com.hikvision.hikconnect.devicesetting.line

import unnamed.AxiomToastTarget

class LineSwitchContract {
    interface View2: AxiomToastTarget {

        fun setSwitchState(status: Int, animate: Boolean)
    }
}
