package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home card list: the card of a cloud router shows its signal, rates and terminals, and asks for its speed-up. */
@RunWith(RobolectricTestRunner::class)
class RouterCardAdapterTest {

    private val speedUps = ArrayList<String>()

    /**
     * Only onSpeedUp records anything; every other callback is empty.
     */
    private val listener = object : CameraListItemClickListener {
        override fun onCameraClick(device: DeviceInfoInterface, channelNo: Int) {}
        override fun onFirstGenerationCloudBoxClick(device: DeviceInfoInterface) {}
        override fun onCloudBoxClick(device: DeviceInfoInterface) {}
        override fun onDisabledDeviceClick() {}
        override fun onOfflineClick() {}
        override fun onRouterSettingClick(device: DeviceInfoInterface) {}
        override fun onSpeedUp(deviceSerial: String) { speedUps.add(deviceSerial) }
        override fun onDeviceClick(device: DeviceInfoInterface) {}
        override fun onOneKeyAlarmClick(device: DeviceInfoInterface) {}
        override fun onChannelListClick(device: DeviceInfoInterface) {}
        override fun onAcuSenseClick(iDeviceInfo: IDeviceInfo) {}
        override fun toggleDisturbMode(deviceInfoEx: com.hikvision.hikconnect.sdk.device.DeviceInfoEx) {}
        override fun onIpcDisturbClick(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, enable: Int) {}
        override fun onDisturbNotSupportClick(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx) {}
        override fun onAlarmClick(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
        override fun onStayArm(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
        override fun onAwayArm(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
        override fun onArmCancel(deviceInfo: com.hikvision.hikconnect.sdk.device.DeviceInfoEx, index: Int) {}
    }

    /**
     * A router whose serial is also its device ID, with no camera channels; the two tests differ
     * only in online, which decides whether rates and speed-up appear.
     */
    private fun router(serial: String, online: Boolean) = object : IDeviceInfo {
        override val deviceSerial = serial
        override val deviceID = serial
        override val deviceName: String? = "Router"
        override val enumModel = DeviceModel.HIK_ROUTER
        override val isOnline = online
        override val isShared = false
        override val isB2C = false
        override val isEqualB2C = false
        override val isHosted = false
        override val isTenant = false
        override val isEnable = true
        override val isNeedForceUpgradeDevice = false
        override val cameraListNoZero: List<CameraChannel?>? = null
    }

    private fun bind(device: IDeviceInfo): View {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val card = RouterCardAdapter(listener, context)
        val holder = card.onCreateViewHolder(FrameLayout(context))
        card.onBindViewHolder(DeviceInfoWrapper(device), holder)
        return holder.itemView
    }

    @After
    fun clear() {
        RouterDeviceState.wifiScores.clear()
        RouterDeviceState.downloadSpeeds.clear()
        RouterDeviceState.uploadSpeeds.clear()
        RouterDeviceState.terminalNums.clear()
        RouterDeviceState.deviceStatus.clear()
        RouterDeviceState.deviceNames.clear()
    }

    @Test
    fun cloudRouterCardShowsStatsAndAsksSpeedUp() {
        RouterDeviceState.wifiScores["R1"] = 70
        // The expected texts show upload 512 as 512Kbps and download 1536 as 2Mbps. So the values
        // are taken as Kbps, and once a value passes 1024 it is shown in whole Mbps, 1.5 rounding
        // to 2.
        RouterDeviceState.downloadSpeeds["R1"] = 1536f
        RouterDeviceState.uploadSpeeds["R1"] = 512f
        RouterDeviceState.terminalNums["R1"] = 5
        RouterDeviceState.deviceNames["R1"] = "Living room"
        val view = bind(router("R1", true))

        val info = view.findViewById<ViewGroup>(R.id.card_device_info_layout)
        // Takes the text of each direct TextView child in layout order, skipping other views, so
        // the expected list also fixes the order: signal, upload, download, terminal count.
        val texts = (0 until info.childCount).mapNotNull { (info.getChildAt(it) as? TextView)?.text?.toString() }
        // A wifi score of 70 is expected to read "Signal fine", and the name comes from
        // deviceNames rather than the device's own name.
        assertEquals(listOf("Signal fine", "512Kbps", "2Mbps", "5"), texts)
        assertEquals("Living room", view.findViewById<TextView>(R.id.card_device_name_tv).text.toString())

        // The tap is expected to pass the serial to onSpeedUp, show the progress view and set R1's
        // accelerate state to 0.
        view.findViewById<View>(R.id.router_accelerate_iv).performClick()
        assertEquals(listOf("R1"), speedUps)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.router_accelerate_progress).visibility)
        assertEquals(0, RouterDeviceState.accelerateStateMap["R1"])
    }

    @Test
    fun offlineRouterShowsNoRatesNorSpeedUp() {
        val view = bind(router("R2", false))
        // An offline router is expected to add no stat texts at all and to hide the whole speed-up
        // layout.
        assertEquals(0, view.findViewById<ViewGroup>(R.id.card_device_info_layout).childCount)
        assertEquals(View.GONE, view.findViewById<View>(R.id.router_accelerate_layout).visibility)
    }
}
