// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): the set-up a player
// component hands its converters to (IGatewayBoxPlayerInit.initPlayer). The player's common service
// (PlayerCommonApiImpl) turns a device or camera of a registered class with its converter.
package com.hikvision.hikconnect.ysplayer.api.model.init

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

class PlayerBuilder {

    /** Turns a device of the class it is registered for into the player's view of it. */
    interface DeviceConverter {
        fun convert(device: DeviceInfoEx): DeviceParam?
    }

    /** Turns a camera of the class it is registered for into the player's view of it. */
    interface CameraConverter {
        fun convert(camera: CameraInfoEx): CameraParam?
    }

    private val deviceConverters = LinkedHashMap<Class<*>, DeviceConverter>()
    private val cameraConverters = LinkedHashMap<Class<*>, CameraConverter>()

    fun addDeviceConverter(type: Class<out DeviceInfoEx>, converter: DeviceConverter): PlayerBuilder =
        apply { deviceConverters[type] = converter }

    fun addCameraConverter(type: Class<out CameraInfoEx>, converter: CameraConverter): PlayerBuilder =
        apply { cameraConverters[type] = converter }

    /** The converter registered for [device]'s class, null when none is. */
    fun deviceConverterOf(device: DeviceInfoEx): DeviceConverter? = deviceConverters[device.javaClass]

    fun cameraConverterOf(camera: CameraInfoEx): CameraConverter? = cameraConverters[camera.javaClass]
}
