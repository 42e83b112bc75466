package com.hikvision.hikconnect.pyronix.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The pages of the Pyronix panels. */
interface PyronixReactService : IProvider {
    /** Opens the user verification of the panel [deviceId] (named [deviceName]). */
    fun gotoVerifyUserPage(context: Context, deviceId: String, deviceName: String?)

    /** Opens the settings of the panel [deviceId]. */
    fun gotoPyronixSettingPage(context: Context, deviceId: String)
}
