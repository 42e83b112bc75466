/*
 * Adapts an AsyncListener to a plain boolean callback. Any result, even null, counts as success,
 * and any error, including a null one, counts as failure. The result's content is never read.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/** Tells the caller of DeviceSettingService.queryDeviceStatus whether the relay was switched. */
class QueryDeviceStatusCallback(private val callback: (Boolean) -> Unit) : AsyncListener<Any, YSNetSDKException>() {

    override fun onResult(result: Any?, from: From) {
        callback(true)
    }

    override fun onError(error: YSNetSDKException?) {
        callback(false)
    }
}
