/*
 * Implements CameraListItemClickListener for card tests, appending one short text per tap to taps
 * for the callbacks it tracks and ignoring the rest. Each text is a kind prefix followed by the
 * device serial or the index passed, so a test can assert the exact order of taps with one list
 * comparison. onOneKeyAlarmClick and onAlarmClick share the alarm prefix and differ only in
 * carrying a serial or an index; onDisabledDeviceClick records just its kind.
 */
package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/** Test helper: the card list page of the card tests, recording the taps the card tests look at ([taps]). */
class RecordingCardListener : CameraListItemClickListener {
    /**
     * Grows for the listener's whole life; a test that needs a fresh list creates a new listener.
     */
    val taps = ArrayList<String>()

    override fun onCameraClick(device: DeviceInfoInterface, channelNo: Int) {}
    override fun onFirstGenerationCloudBoxClick(device: DeviceInfoInterface) {}
    override fun onCloudBoxClick(device: DeviceInfoInterface) {}
    override fun onDisabledDeviceClick() { taps.add("disabled") }
    override fun onOfflineClick() {}
    override fun onRouterSettingClick(device: DeviceInfoInterface) {}
    override fun onSpeedUp(deviceSerial: String) {}
    override fun onDeviceClick(device: DeviceInfoInterface) { taps.add("device:" + device.deviceSerial) }
    override fun onOneKeyAlarmClick(device: DeviceInfoInterface) { taps.add("alarm:" + device.deviceSerial) }
    override fun onChannelListClick(device: DeviceInfoInterface) { taps.add("channels:" + device.deviceSerial) }
    override fun onAcuSenseClick(iDeviceInfo: IDeviceInfo) {}
    override fun toggleDisturbMode(deviceInfoEx: DeviceInfoEx) { taps.add("disturb:" + deviceInfoEx.deviceSerial) }
    override fun onIpcDisturbClick(deviceInfo: DeviceInfoEx, enable: Int) {}
    override fun onDisturbNotSupportClick(deviceInfo: DeviceInfoEx) {}
    override fun onAlarmClick(deviceInfo: DeviceInfoEx, index: Int) { taps.add("alarm:$index") }
    override fun onStayArm(deviceInfo: DeviceInfoEx, index: Int) { taps.add("stay:$index") }
    override fun onAwayArm(deviceInfo: DeviceInfoEx, index: Int) { taps.add("away:$index") }
    override fun onArmCancel(deviceInfo: DeviceInfoEx, index: Int) { taps.add("cancel:$index") }
}
