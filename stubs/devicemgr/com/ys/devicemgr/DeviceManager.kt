// Stands in for the maker's device-manager library (com.ys.devicemgr): the account's devices and
// cameras, held in memory. There is no device cloud here; the app puts the devices it knows in with
// saveDevice/saveCameras.
package com.ys.devicemgr

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.loader.DeviceListLoader

object DeviceManager {

    private val devices = LinkedHashMap<String, DeviceInfoExt>()
    private val cameras = LinkedHashMap<String, List<CameraInfoExt>>()
    private val listLoader = DeviceListLoader<Any, Any>()

    /** All stored devices, in the order they were saved. */
    @JvmStatic
    fun getDevice(): List<DeviceInfoExt> = synchronized(this) { devices.values.toList() }

    @JvmStatic
    fun getDevice(deviceSerial: String?): DataRequest<DeviceInfoExt> =
        DataRequest { synchronized(this) { devices[deviceSerial] } }

    /** All stored cameras. */
    @JvmStatic
    fun getCamera(): List<CameraInfoExt> = synchronized(this) { cameras.values.flatten() }

    /** The stored cameras of the device, whether or not they reported a video signal. */
    @JvmStatic
    fun getCameraInfoIgnoreSignal(deviceSerial: String?): List<CameraInfoExt> =
        synchronized(this) { cameras[deviceSerial].orEmpty() }

    @JvmStatic
    fun getCamera(deviceSerial: String?, channelNo: Int): DataRequest<CameraInfoExt> =
        DataRequest { synchronized(this) { cameras[deviceSerial]?.firstOrNull { it.channelNo == channelNo } } }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <D, C> getListLoader(): DeviceListLoader<D, C> = listLoader as DeviceListLoader<D, C>

    @JvmStatic
    fun saveDevice(device: DeviceInfoExt) {
        synchronized(this) { devices[device.deviceSerial] = device }
    }

    @JvmStatic
    fun saveCameras(deviceSerial: String, list: List<CameraInfoExt>) {
        synchronized(this) { cameras[deviceSerial] = list.toList() }
    }

    @JvmStatic
    fun removeDevice(deviceSerial: String) {
        synchronized(this) {
            devices.remove(deviceSerial)
            cameras.remove(deviceSerial)
        }
    }
}
