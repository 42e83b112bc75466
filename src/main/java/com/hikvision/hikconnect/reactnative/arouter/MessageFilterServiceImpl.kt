/*
 * Opens the message filter page on the React Native host, in bundle HCMessage at entry
 * MessageFilter. The device list is sent as one JSON string and the chosen serial and date as
 * string extras.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.arouter.reactnative.MessageFilterService
import com.hikvision.hikconnect.utils.JsonUtils

/** The React Native message filter: the devices to choose from (as JSON) and the device and date chosen so far. */
@Route(path = "/reactnative/message/filter")
class MessageFilterServiceImpl : MessageFilterService {

    /**
     * The router's setup call needs no work here.
     */
    override fun init(context: Context?) {
    }

    override fun goToMessageFilter(
        context: Context?,
        deviceInfoList: MutableList<Any?>?,
        selectedDeviceSerial: String?,
        selectedDate: String?
    ) {
        // Without a context no intent can be built, so the call does nothing.
        if (context == null) return
        val intent = BaseReactIntent.Builder().biz("HCMessage").entry("MessageFilter").create(context)
        // A null list is sent as an empty list, so the page always gets a list to parse.
        intent.putExtra("deviceList", JsonUtils.toJson(deviceInfoList ?: emptyList<Any?>()))
        intent.putExtra("selectedDeviceSerial", selectedDeviceSerial)
        intent.putExtra("selectedDate", selectedDate)
        // start adds the new-task flag when the context is not an activity.
        ReactNativeRouterServiceImpl.start(context, intent)
    }
}
