package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * What the home card list (the page that shows the device cards) does when a card is tapped: a
 * channel of a device, a cloud storage box, a disabled or offline device.
 */
interface CameraListItemClickListener {

    /** A channel card of [device] was tapped; [channelNo] is the channel it shows. */
    fun onCameraClick(device: DeviceInfoInterface, channelNo: Int)

    /** The card of [camera] of [device] was tapped. */
    fun onCameraClick(device: DeviceInfoInterface, camera: CameraChannel) = onCameraClick(device, camera.channelNo)

    /** A first-generation cloud storage box was tapped (its channels are played back, not live). */
    fun onFirstGenerationCloudBoxClick(device: DeviceInfoInterface)

    /** A cloud storage box of a later generation was tapped. */
    fun onCloudBoxClick(device: DeviceInfoInterface)

    /** The overlay of a disabled (tenant-disabled) device was tapped. */
    fun onDisabledDeviceClick()

    /** A button of an area of a disabled panel was tapped. */
    fun onDeviceNotEnabled() = onDisabledDeviceClick()

    /** The card's name for [onDisabledDeviceClick]. */
    fun onDisableLayoutClick() = onDisabledDeviceClick()

    /** The offline mask of a device card was tapped. */
    fun onOfflineClick()

    /** The settings button of a router card (a router kept on this phone) was tapped. */
    fun onRouterSettingClick(device: DeviceInfoInterface)

    /** The network optimisation of the cloud router [deviceSerial] was asked for on its card. */
    fun onSpeedUp(deviceSerial: String)

    /** The card's name for [onSpeedUp]. */
    fun onRouterAccelerate(deviceSerial: String) = onSpeedUp(deviceSerial)

    /** A device's card (not one of its channels) was tapped: the device's own page opens. */
    fun onDeviceClick(device: DeviceInfoInterface)

    /** The one-key alarm button of an alarm panel's card was tapped. */
    fun onOneKeyAlarmClick(device: DeviceInfoInterface)

    /** The title of a panel's card was tapped: the panel's page opens. */
    fun onItemClick(device: DeviceInfoInterface) = onDeviceClick(device)

    /** The operate button of a panel's card (its one-key alarm) was tapped. */
    fun onOperateClick(device: DeviceInfoInterface) = onOneKeyAlarmClick(device)

    /** The channel entry of a device with several channels was tapped: its channel list opens. */
    fun onChannelListClick(device: DeviceInfoInterface)

    /** The AcuSense icon of a card was tapped: the recorder's AcuSense scene opens. */
    fun onAcuSenseClick(iDeviceInfo: IDeviceInfo)

    /** The no-disturb icon of a recorder's card was tapped: its alarm no-disturb mode is switched. */
    fun toggleDisturbMode(deviceInfoEx: DeviceInfoEx)

    /** The anti-disturb icon of a camera's card was tapped; [enable] is the state to set (1 on, 0 off). */
    fun onIpcDisturbClick(deviceInfo: DeviceInfoEx, enable: Int)

    /** The anti-disturb icon of a camera whose channels don't support it was tapped. */
    fun onDisturbNotSupportClick(deviceInfo: DeviceInfoEx)

    /** The alarm button of area [index] of the panel [deviceInfo], alarming, was tapped: the alarm is handled. */
    fun onAlarmClick(deviceInfo: DeviceInfoEx, index: Int)

    /** Area [index] of the panel [deviceInfo] is to be stay armed. */
    fun onStayArm(deviceInfo: DeviceInfoEx, index: Int)

    /** Area [index] of the panel [deviceInfo] is to be away armed. */
    fun onAwayArm(deviceInfo: DeviceInfoEx, index: Int)

    /** The arming of area [index] of the panel [deviceInfo] is to be cancelled (disarmed). */
    fun onArmCancel(deviceInfo: DeviceInfoEx, index: Int)
}
