package unnamed

import com.ys.devicemgr.loader.DeviceListListener

/** Hears of the gateway sub-device list loads the way the device list's listeners hear of device loads. */
typealias AgencyDeviceListener = DeviceListListener
