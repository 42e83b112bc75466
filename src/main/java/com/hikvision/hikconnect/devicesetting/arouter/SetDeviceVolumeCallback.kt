package com.hikvision.hikconnect.devicesetting.arouter

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * Tells the caller of DeviceSettingService.setDeviceVolume (its useCache callback) whether the volume
 * was set, and whether the answer came from the phone's cache (From.LOCAL) rather than from the device.
 */
class SetDeviceVolumeCallback(private val callback: (Boolean, Boolean) -> Unit) : AsyncListener<Any, YSNetSDKException>() {

    override fun onResult(result: Any?, from: From) {
        callback(true, from == From.LOCAL)
    }

    override fun onError(error: YSNetSDKException?) {
        callback(false, false)
    }
}
