package com.hikvision.hikconnect.add.unbind.activity

import com.hikvision.hikconnect.sdk.app.BasePresenter
import unnamed.DeviceResetView

/** The presenter of a device password reset screen; it keeps the screen it serves. */
class DeviceResetPresenter(val view: DeviceResetView) : BasePresenter(view)
