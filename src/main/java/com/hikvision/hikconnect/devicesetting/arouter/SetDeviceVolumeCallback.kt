package com.hikvision.hikconnect.devicesetting.arouter

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * Tells the caller of DeviceSettingService.setDeviceVolume whether the volume was set, and whether
 * the device answered at all (a refusal by the device has its own error code; a failure on the way has 0).
 */
class SetDeviceVolumeCallback(private val callback: (Boolean, Boolean) -> Unit) : AsyncListener<Any, YSNetSDKException>() {

    override fun onResult(result: Any?, from: From) {
        callback(true, true)
    }

    override fun onError(error: YSNetSDKException?) {
        callback(false, error != null && error.errorCode != 0)
    }
}
