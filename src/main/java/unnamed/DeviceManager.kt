package unnamed

/** The account's devices and cameras: the device-manager library under the name the parts use. */
typealias DeviceManager = com.ys.devicemgr.DeviceManager
