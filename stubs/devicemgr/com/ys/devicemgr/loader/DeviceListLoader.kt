// Stands in for the maker's device-manager library (com.ys.devicemgr): loads the device list and the
// cameras of a device for its listeners. There is no device cloud here: the lists come from
// DeviceManager's store.
package com.ys.devicemgr.loader

import com.ys.devicemgr.DeviceManager
import java.util.concurrent.CopyOnWriteArrayList

class DeviceListLoader<D, C> internal constructor() {

    private val listeners = CopyOnWriteArrayList<DeviceListListener>()

    /** What the loader is doing now. */
    val holder = LoadStatusHolder()

    /** The load state of each device's cameras by serial: 1 while they load, 0 once loaded. */
    class LoadStatusHolder {
        val cameraLoadStatus: MutableMap<String, Int> = java.util.concurrent.ConcurrentHashMap()
    }

    fun registerListener(listener: DeviceListListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: DeviceListListener) {
        listeners.remove(listener)
    }

    /** Reports the stored devices to every listener, then that the load has finished. */
    fun loadDevice() {
        listeners.forEach { it.onLoadDeviceStart() }
        val devices = DeviceManager.getDevice()
        listeners.forEach { it.onLoadDevice(devices, true) }
        listeners.forEach { it.onFinish() }
    }

    /** Reports the stored cameras of [deviceSerial] to every listener. */
    fun loadCamera(deviceSerial: String) {
        holder.cameraLoadStatus[deviceSerial] = 1
        listeners.forEach { it.onLoadCameraStart(deviceSerial) }
        val cameras = DeviceManager.getCamera().filter { it.deviceSerial == deviceSerial }
        holder.cameraLoadStatus[deviceSerial] = 0
        listeners.forEach { it.onLoadCamera(deviceSerial, cameras) }
    }
}
