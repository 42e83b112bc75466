package unnamed

/** A router's item in the home card list: the device it shows (a router kept on this phone or a cloud router). */
class DeviceInfoWrapper(val iDeviceInfo: IDeviceInfo)
