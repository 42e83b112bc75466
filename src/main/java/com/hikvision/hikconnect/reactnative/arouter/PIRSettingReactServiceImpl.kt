/*
 * Builds a React Native host intent in the device setting bundle, using the caller's module name
 * as the entry. It adds the serial, channel and type as extras, then starts the page through
 * ReactNativeRouterServiceImpl.start.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.arouter.reactnative.PIRSettingReactService

/** The React Native page that sets a device's PIR (sensing) area: the page is the module named. */
@Route(path = "/reactnative/pir/service")
class PIRSettingReactServiceImpl : PIRSettingReactService {

    override fun init(context: Context?) {
    }

    /**
     * channelNo and type are put as ints, so the page receives them as numbers, not strings.
     */
    override fun startRnModulePIRSetting(context: Context, deviceSerial: String, channelNo: Int, moduleName: String, type: Int) {
        val intent = BaseReactIntent.Builder().biz(ReactNativeRouterServiceImpl.BIZ_DEVICE_SETTING).entry(moduleName)
            .create(context)
        intent.putExtra("deviceSerial", deviceSerial)
        intent.putExtra("channelNo", channelNo)
        intent.putExtra("type", type)
        ReactNativeRouterServiceImpl.start(context, intent)
    }
}
