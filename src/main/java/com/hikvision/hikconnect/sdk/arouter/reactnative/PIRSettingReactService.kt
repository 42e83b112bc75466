package com.hikvision.hikconnect.sdk.arouter.reactnative

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** Opens the React Native page that sets a device's PIR (sensing) area. */
interface PIRSettingReactService : IProvider {

    /** Opens [moduleName] for channel [channelNo] of [deviceSerial]; [type] picks the page's mode. */
    fun startRnModulePIRSetting(context: Context, deviceSerial: String, channelNo: Int, moduleName: String, type: Int)
}
