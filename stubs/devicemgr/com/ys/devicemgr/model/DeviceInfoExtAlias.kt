// Stands in for the maker's device-manager library (com.ys.devicemgr): its device model is the app's.
package com.ys.devicemgr.model

typealias DeviceInfoExt = com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
