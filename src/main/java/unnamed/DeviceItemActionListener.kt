package unnamed

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * What the rows of a channel list tell their page: taps on a device, its channels and its menu,
 * and the checked-state questions the rows ask while they are drawn.
 */
interface DeviceItemActionListener {
    fun isSelectable(iDeviceInfo: IDeviceInfo): Boolean

    fun isDeviceChecked(iDeviceInfo: IDeviceInfo): Boolean

    fun isCameraChecked(iCameraInfo: ICameraInfo): Boolean

    /** [cameraInfo] was checked or unchecked. */
    fun updateCheckedCamera(cameraInfo: ICameraInfo?)

    /** The row of [deviceInfoEx] was opened and needs its channels. */
    fun loadCameraForDevice(deviceInfoEx: IDeviceInfo)

    fun onCameraPlay(iDeviceInfo: IDeviceInfo, iCameraInfo: ICameraInfo)

    fun onPlayAllCameras(iDeviceInfo: IDeviceInfo)

    /** [index] is the 0-based channel row. */
    fun startLivePreview(iDeviceInfo: IDeviceInfo, index: Int)

    /** [channelIndex] is the 0-based channel row of the door. */
    fun showOpenDoorDialog(channelIndex: Int, deviceInfo: DeviceInfoEx, cameraInfo: CameraInfoEx)

    fun toggleAlarm(iDeviceInfo: IDeviceInfo, type: Int)

    fun toggleDisturbMode(deviceInfoEx: DeviceInfoEx)

    /** Sets the chime's music; [callBack] gets whether it was set. */
    fun setChimeMusic(iDeviceInfo: IDeviceInfo, targetChimeMusicJson: String, callBack: (Boolean) -> Unit)

    fun onFavoriteSelected(favorite: Favorite)

    fun onFavoriteSettingClick(favorite: Favorite)

    fun onSelectMemoryChannels()

    fun onAcuSenseClick(iDeviceInfo: IDeviceInfo)

    fun onShareDeviceClick(iDeviceInfo: IDeviceInfo)

    fun onSwitchClick(iDeviceInfo: IDeviceInfo)

    fun onDeviceNoDisturbTip(iDeviceInfo: IDeviceInfo)

    fun onVerifyUserClick(iDeviceInfo: IDeviceInfo)

    fun openEntranceGuard(iDeviceInfo: IDeviceInfo)

    fun openEntranceGuardDetail(iDeviceInfo: IDeviceInfo)

    fun onDeviceSettingClick(iDeviceInfo: IDeviceInfo)

    fun onDeviceOperationClick(iDeviceInfo: IDeviceInfo)

    fun onDeviceExtraClick(iDeviceInfo: IDeviceInfo)

    fun onDeviceStatusClick(iDeviceInfo: IDeviceInfo)

    fun onMenuOption6(iDeviceInfo: IDeviceInfo)

    fun onMenuOption7(iDeviceInfo: IDeviceInfo)

    fun onMenuOption11(iDeviceInfo: IDeviceInfo)
}
