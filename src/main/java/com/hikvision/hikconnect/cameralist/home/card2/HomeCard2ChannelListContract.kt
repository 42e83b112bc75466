package com.hikvision.hikconnect.cameralist.home.card2

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import unnamed.CameraChannel
import unnamed.CameraListItemClickListener
import unnamed.DeviceInfoInterface
import unnamed.cameraListObj

/**
 * The contract of the home card list: the view the card presenters (AX Pro card login) report to, and
 * the page the cards hand their taps to. A card tap goes to the page action it stands for: a channel is
 * played, a cloud box plays back all its channels, an area of a panel is armed, disarmed or its alarm
 * cleared, the one-key alarm opens its screen.
 */
interface HomeCard2ChannelListContract {

    interface View : BaseChannelListContract.View, CameraListItemClickListener {

        fun onCameraPlay(device: DeviceInfoInterface, camera: CameraChannel)

        fun onPlayAllCameras(device: DeviceInfoInterface)

        fun onDeviceSettingClick(iDeviceInfo: DeviceInfoInterface)

        /** A device row of the list ([model], of [device]) was tapped: it is expanded or collapsed. */
        fun onNoopModelAction(model: Any, device: DeviceInfoInterface)

        /** The whole panel [device] is to be cleared of its alarm. */
        fun onNoopDeviceSelect(device: DeviceInfoInterface)

        /** The scene [index] of the intercom [device] is to be switched to. */
        fun onNoopDeviceIndex(device: DeviceInfoInterface, index: Int)

        /** Area [index] of the panel [device] is to be disarmed. */
        fun onNoopDeviceIndexB(device: DeviceInfoInterface, index: Int)

        /** The check of [device] is switched. */
        fun onNoopDeviceSelectC(device: DeviceInfoInterface)

        /** The alarm of area [index] of the panel [device] is to be cleared. */
        fun onNoopDeviceIndexD(device: DeviceInfoInterface, index: Int)

        /** The add-device menu is opened. */
        fun onNoopEvent()

        /** Area [index] of the panel [device] is to be stay armed. */
        fun onNoopDeviceAction(device: DeviceInfoInterface, index: Int)

        /** Area [index] of the panel [device] is to be away armed. */
        fun onDeviceItemAction(device: DeviceInfoInterface, index: Int)

        /** The cloud of the account was switched on or off. */
        fun onCloudStateChanged(isCloudEnable: Boolean)

        /** The one-key alarm screen of the panel [device] opens. */
        fun onNoopDeviceEvent(device: DeviceInfoInterface)

        /** Pull to refresh may start. */
        fun isFragmentReady(): Boolean

        override fun onCameraClick(device: DeviceInfoInterface, channelNo: Int) {
            device.cameraListObj.firstOrNull { it.channelNo == channelNo }?.let { onCameraPlay(device, it) }
        }

        override fun onCameraClick(device: DeviceInfoInterface, camera: CameraChannel) = onCameraPlay(device, camera)

        override fun onFirstGenerationCloudBoxClick(device: DeviceInfoInterface) = onPlayAllCameras(device)

        override fun onCloudBoxClick(device: DeviceInfoInterface) = onPlayAllCameras(device)

        override fun onChannelListClick(device: DeviceInfoInterface) = onPlayAllCameras(device)

        override fun onDisabledDeviceClick() = showTmtDisabledDialog()

        override fun onOfflineClick() = onRefreshRequested()

        override fun onRouterSettingClick(device: DeviceInfoInterface) = onDeviceSettingClick(device)

        override fun onDeviceClick(device: DeviceInfoInterface) = onDeviceSettingClick(device)

        override fun onOneKeyAlarmClick(device: DeviceInfoInterface) = onNoopDeviceEvent(device)

        override fun onIpcDisturbClick(deviceInfo: DeviceInfoEx, enable: Int) = toggleDisturbMode(deviceInfo)

        override fun onDisturbNotSupportClick(deviceInfo: DeviceInfoEx) = onDeviceSettingClick(deviceInfo)

        override fun onAlarmClick(deviceInfo: DeviceInfoEx, index: Int) = onNoopDeviceIndexD(deviceInfo, index)

        override fun onStayArm(deviceInfo: DeviceInfoEx, index: Int) = onNoopDeviceAction(deviceInfo, index)

        override fun onAwayArm(deviceInfo: DeviceInfoEx, index: Int) = onDeviceItemAction(deviceInfo, index)

        override fun onArmCancel(deviceInfo: DeviceInfoEx, index: Int) = onNoopDeviceIndexB(deviceInfo, index)
    }
}
