package unnamed

import com.ys.devicemgr.loader.DeviceListListener

/** Told as the routers kept on this phone load: the device list's listener. */
typealias RouterDeviceLoadListener = DeviceListListener
