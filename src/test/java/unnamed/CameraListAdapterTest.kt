/*
 * Builds an IP camera card through CameraListAdapter with Robolectric and checks which listener
 * callbacks its taps reach. Each test saves a device and its channels into the shared
 * DeviceManager store, creates and binds a holder, clicks views and compares the recorded tap
 * strings in order. The store is global, so tearDown removes the device after each test.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceStatusInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home card list: a camera's card plays its channel and switches its anti-disturb; a card without channels opens the device. */
@RunWith(RobolectricTestRunner::class)
class CameraListAdapterTest {

    private val serial = "I23456789"
    /**
     * Records each reported callback as a short string. JUnit builds a new test instance for every
     * test, so each test starts with an empty list.
     */
    private val taps = ArrayList<String>()

    /**
     * Only the play, disabled, device and disturb callbacks record anything. A tap routed to any
     * other callback leaves no trace in taps.
     */
    private val listener = object : CameraListItemClickListener {
        override fun onCameraClick(device: DeviceInfoInterface, channelNo: Int) { taps.add("play:${device.deviceSerial}/$channelNo") }
        override fun onFirstGenerationCloudBoxClick(device: DeviceInfoInterface) {}
        override fun onCloudBoxClick(device: DeviceInfoInterface) {}
        override fun onDisabledDeviceClick() { taps.add("disabled") }
        override fun onOfflineClick() {}
        override fun onRouterSettingClick(device: DeviceInfoInterface) {}
        override fun onSpeedUp(deviceSerial: String) {}
        override fun onDeviceClick(device: DeviceInfoInterface) { taps.add("device:" + device.deviceSerial) }
        override fun onOneKeyAlarmClick(device: DeviceInfoInterface) {}
        override fun onChannelListClick(device: DeviceInfoInterface) {}
        override fun onAcuSenseClick(iDeviceInfo: IDeviceInfo) {}
        override fun toggleDisturbMode(deviceInfoEx: DeviceInfoEx) {}
        override fun onIpcDisturbClick(deviceInfo: DeviceInfoEx, enable: Int) { taps.add("disturb:$enable") }
        override fun onDisturbNotSupportClick(deviceInfo: DeviceInfoEx) {}
        override fun onAlarmClick(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
        override fun onStayArm(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
        override fun onAwayArm(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
        override fun onArmCancel(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
    }

    @After
    fun tearDown() {
        // Removes the saved device from the global DeviceManager so a later test binding the same
        // serial does not see stale cameras or status.
        DeviceManager.removeDevice(serial)
    }

    /**
     * enable sets isEnable, and channels sets how many online cameras (1..channels) are saved.
     * With channels 0 the range is empty, so the device has no camera channels.
     */
    private fun card(enable: Boolean, channels: Int): IpcCardViewHolder {
        val ext = DeviceInfoExt()
        ext.deviceInfo.deviceSerial = serial
        ext.deviceInfo.name = "Porch"
        ext.deviceInfo.deviceSubCategory = "HIKIPC"
        ext.deviceInfo.status = 1
        ext.isEnable = enable
        // Support for the new disturb mode plus ipcDisturbStatus 1 is what the first test expects
        // to show the open-disturb icon.
        ext.deviceSupport.supportDisturbNewMode = 1
        ext.statusInfo = DeviceStatusInfo().apply { ipcDisturbStatus = 1 }
        // Device and cameras are saved before binding, so the store already holds them when the
        // adapter binds the card.
        DeviceManager.saveDevice(ext)
        DeviceManager.saveCameras(serial, (1..channels).map { CameraInfoExt(serial, it).apply { status = 1 } })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = CameraListAdapter(listener, activity)
        // The cast fails if the adapter creates any other holder type here.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity)) as IpcCardViewHolder
        adapter.onBindViewHolder(DeviceCardData(DeviceInfoEx(ext)), holder)
        return holder
    }

    @Test
    fun cameraCardPlaysChannelAndSwitchesAntiDisturb() {
        val holder = card(true, 1)
        assertEquals(View.VISIBLE, holder.cameraCard.previewLayout.visibility)
        assertEquals(R.drawable.ic_common_message_open_disturb, shadowOf(holder.ipcDisturbIv.drawable).createdFromResId)
        // The disturb tap comes first, so its entry precedes the play entry. With ipcDisturbStatus
        // 1 the tap reports enable 0, the opposite of the current status.
        holder.ipcDisturbIv.performClick()
        holder.cardLayout.performClick()
        assertEquals(View.GONE, holder.disableLayout.visibility)
        // With one saved channel, the card tap plays channel 1 of the serial.
        assertEquals(listOf("disturb:0", "play:$serial/1"), taps)
    }

    @Test
    fun disabledCardWithoutChannelsOpensDeviceAndMaskTakesTap() {
        val holder = card(false, 0)
        // With zero channels the preview area is gone, and the card tap goes to onDeviceClick
        // instead of playing.
        assertEquals(View.GONE, holder.cameraCard.previewLayout.visibility)
        holder.cardLayout.performClick()
        // With isEnable false the disabled mask is tappable. Its tap is recorded after the card's
        // own device entry.
        holder.disableLayout.performClick()
        assertEquals(listOf("device:$serial", "disabled"), taps)
    }
}
