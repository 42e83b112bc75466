package com.hikvision.hikconnect.axiom2.add.device

import unnamed.BaseView

/** Contract of the screen that adds a wired peripheral (type, subtype and channel) to the panel. */
interface AddWiredDeviceContract {

    interface AddWiredDeviceView : BaseView
}
