package com.hikvision.hikconnect.devicesetting.arouter

import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/** Tells the caller of DeviceSettingService.checkDeviceSecret whether the phone keeps a secret for the device, and which. */
class CheckDeviceSecretCallback(private val callback: (Boolean, String?) -> Unit) : AsyncListener<String?, Throwable>() {

    override fun onResult(result: String?, from: From) {
        callback(!result.isNullOrEmpty(), result)
    }

    override fun onError(error: Throwable?) {
        callback(false, null)
    }
}
