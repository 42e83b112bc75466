package com.hikvision.hikconnect.gateway.box.data

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/** A gateway sub-device as the device list shows devices, with the category the cloud gives it. */
class AgencyDeviceInfoEx(deviceInfoExt: DeviceInfoExt, val deviceCategory: String?) : DeviceInfoEx(deviceInfoExt)
