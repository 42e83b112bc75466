package com.hikvision.hikconnect.sdk.arouter.reactnative

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** Opens the message filter (devices and date) of the message list. */
interface MessageFilterService : IProvider {
    fun goToMessageFilter(
        context: Context?,
        deviceInfoList: MutableList<Any?>?,
        selectedDeviceSerial: String?,
        selectedDate: String?
    )
}
