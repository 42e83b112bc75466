/*
 * Subclasses DeviceInfoBaseTask and adds nothing, passing its arguments straight through.
 */
package unnamed

class DeviceInfoFlagHolder(iDeviceInfo: DeviceInfo3,isLocal:Boolean?) :
    DeviceInfoBaseTask(iDeviceInfo,isLocal)
