package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

/**
 * A device of the account as the device and camera lists see it (cloud devices, devices kept on
 * the phone, installer-site devices).
 */
interface IDeviceInfo {
    val deviceSerial: String
    /** The device's id; its serial number for a cloud device. */
    val deviceID: String
    val deviceName: String?
    /** The kind of device, decided from its model, category and channels. */
    val enumModel: DeviceModel
    val isOnline: Boolean
    /** Shared to this account by its owner. */
    val isShared: Boolean
    /** Comes with an installer's (B2C) service. */
    val isB2C: Boolean
    /** Handled like a B2C device though not bought with a service (an installer-site device). */
    val isEqualB2C: Boolean
    /** Hosted: the owner handed its management to an installer. */
    val isHosted: Boolean
    /** Belongs to a tenant of an installer site. */
    val isTenant: Boolean
    /** False when the tenant's use of the device is switched off. */
    val isEnable: Boolean
    /** The device's firmware must be upgraded before it can be used. */
    val isNeedForceUpgradeDevice: Boolean
    /** The device's cameras without the channel-zero view (channel 0, a recorder's mosaic of its channels). */
    val cameraListNoZero: List<CameraChannel?>?
    /** Whether the device is an EN one; a device list entry holds nothing telling it, so false. */
    val isEN: Boolean
        get() = false
}

/** A network camera: its model is of the IPC group. */
val IDeviceInfo.isIPCDevice: Boolean
    get() = DeviceModelGroup.IPC.isBelong(enumModel)

/** The device list marks the device with a red dot: its firmware waits for an upgrade. */
val IDeviceInfo.isShowRedDot: Boolean
    get() = isNeedForceUpgradeDevice

/** The owner shares one of the device's channels with others. */
val IDeviceInfo.isSharing: Boolean
    get() = cameraListObj.any { it.isSharing }

/** The device is kept on this phone (added by its address), not in the account. */
val IDeviceInfo.isLocal: Boolean
    get() = (this as? DeviceInfoEx)?.deviceInfoExt?.isLocal == true

/** The serial that names the device in the app's caches; a cloud device's serial. */
val IDeviceInfo.fullSerial: String
    get() = deviceSerial

/** How the device came to the account, as its channels tell it; 0 for a device without channels. */
val IDeviceInfo.deviceAddType: Int
    get() = cameraListObj.firstOrNull()?.deviceAddType ?: 0

/** The same device type under the names other parts of the app give it. */
typealias DeviceInfo3 = IDeviceInfo
typealias DeviceInfoInterface = IDeviceInfo
