/*
 * Tests RemoteConfigActivity's channel chooser through HostRemoteConfigActivity, a subclass that
 * stubs loading and tracking and records each startTransmission call. The device is passed as a
 * DeviceInfoVo extra under "deviceInfoVo". An NVR keeps the chooser open until confirm, and a
 * camera starts at once and finishes. Two NVR tests run a LoopbackServer keyed by "METHOD path":
 * one answers the channel, status and deviceInfo requests, the other omits deviceInfo. They wait
 * on the activity's view model, which fetches on its own, through settle, and stop the server in
 * finally.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.ui

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import androidx.test.core.app.ApplicationProvider
import hik.common.os.deviceconfigwebview.model.DeviceConfigType
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.DeviceInfoVo
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.TransmissionDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.R

/** The host's subclass: records what the chooser asks it to open. */
class HostRemoteConfigActivity : RemoteConfigActivity() {
    /**
     * Both lists grow by one entry per startTransmission call, so the same index in each belongs
     * to the same call.
     */
    val started = mutableListOf<String>()
    val channelDevices = mutableListOf<TransmissionDeviceInfo?>()
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun trackEvent(name: String, params: Map<String, String>) {}
    override fun startTransmission(serialNumber: String, nvrDeviceIndex: String, deviceInfo: TransmissionDeviceInfo?) {
        started += serialNumber
        channelDevices += deviceInfo
    }
}

@RunWith(RobolectricTestRunner::class)
class RemoteConfigActivityTest {

    private fun intentFor(type: DeviceType) =
        Intent(ApplicationProvider.getApplicationContext(), HostRemoteConfigActivity::class.java).putExtra(
            "deviceInfoVo",
            // the device address is loopback: the channel list request finds nothing there
            DeviceInfoVo("Recorder", "http://127.0.0.1:9", "SER123", "tok", configType = DeviceConfigType.Local, deviceType = type)
        )

    /** An NVR opens the chooser; confirming with the NVR option (the default) opens its config */
    @Test
    fun remoteConfigChannelChooserJob() {
        val activity = Robolectric.buildActivity(HostRemoteConfigActivity::class.java, intentFor(DeviceType.NVR)).setup().get()
        // An NVR keeps the chooser open for the user to pick.
        assertFalse(activity.isFinishing)
        activity.findViewById<FrameLayout>(R.id.confirm).performClick()
        ShadowLooper.idleMainLooper()
        // Confirming with the default option starts the recorder's own serial.
        assertEquals(listOf("SER123"), activity.started)
    }

    /** a camera has no channels to choose: the chooser opens its config at once and closes */
    @Test
    fun cameraSkipsTheChoice() {
        val activity = Robolectric.buildActivity(HostRemoteConfigActivity::class.java, intentFor(DeviceType.IPC)).setup().get()
        // For a camera the start happens during setup, with no click, and the screen finishes.
        assertEquals(listOf("SER123"), activity.started)
        assertTrue(activity.isFinishing)
    }

    /** An NVR's proxy channels are listed; the chosen channel's camera opens its config through the NVR */
    @Test
    fun chosenProxyChannelOpensItsCameraConfig() {
        // The server is keyed by "METHOD path". Unlisted keys get an empty body, so any other
        // request the screen makes finds nothing.
        val server = LoopbackServer { key ->
            when (key) {
                "GET /ISAPI/ContentMgmt/InputProxy/channels" ->
                    "<InputProxyChannelList><InputProxyChannel><id>2</id><name>Gate</name><devIndex>AB-12</devIndex></InputProxyChannel></InputProxyChannelList>"
                "GET /ISAPI/ContentMgmt/InputProxy/channels/status" ->
                    "<InputProxyChannelStatusList><InputProxyChannelStatus><id>2</id><online>true</online></InputProxyChannelStatus></InputProxyChannelStatusList>"
                "GET /ISAPI/System/deviceInfo" ->
                    "<DeviceInfo><serialNumber>DS-2CD2143G0-I20200101AAWRF12345678</serialNumber><firmwareVersion>V5.7.0</firmwareVersion></DeviceInfo>"
                else -> ""
            }
        }.begin()
        try {
            val intent = Intent(ApplicationProvider.getApplicationContext(), HostRemoteConfigActivity::class.java).putExtra(
                "deviceInfoVo",
                DeviceInfoVo("Recorder", server.baseUrl, "SER123", "tok", configType = DeviceConfigType.Local, deviceType = DeviceType.NVR)
            )
            val activity = Robolectric.buildActivity(HostRemoteConfigActivity::class.java, intent).setup().get()
            // The provider is scoped to the activity's store, so it returns the view model
            // instance the activity itself uses.
            val viewModel = ViewModelProvider(activity)[RemoteConfigViewModel::class.java]
            // Channels are filled after a network round trip, so the test polls until the list is
            // non-empty.
            settle { viewModel.channels.isNotEmpty() }
            assertEquals(listOf("Gate"), viewModel.channels.map { it.name })

            activity.findViewById<FrameLayout>(R.id.cameraLayout).performClick()
            // The choice list appears after the tap; the test waits until it is attached to the
            // window.
            settle { activity.window.decorView.findViewById<ListView>(R.id.list) != null }
            val choices = activity.window.decorView.findViewById<ListView>(R.id.list)
            // Clicks row 0 (position 0, id 0) with a freshly made row view, which selects the
            // single channel "Gate".
            choices.performItemClick(choices.adapter.getView(0, null, choices), 0, 0)
            activity.findViewById<FrameLayout>(R.id.confirm).performClick()
            settle { activity.channelDevices.isNotEmpty() }

            assertEquals(listOf("SER123"), activity.started)
            val camera = activity.channelDevices.single()!!
            // The expected serial is only the tail of the serial the camera reports. The firmware
            // is passed through unchanged, and the channel id comes from the channel list's id 2.
            assertEquals("F12345678", camera.serialNumber)
            assertEquals("V5.7.0", camera.firmwareVersion)
            assertEquals("2", camera.channelId)
        } finally {
            server.stop()
        }
    }

    /** a proxy channel whose camera can't be read: the user is told and nothing opens */
    @Test
    fun unreadableChannelCameraShowsTheError() {
        // No deviceInfo key is served, so the camera behind the channel cannot be read.
        val server = LoopbackServer { key ->
            when (key) {
                "GET /ISAPI/ContentMgmt/InputProxy/channels" ->
                    "<InputProxyChannelList><InputProxyChannel><id>2</id><name>Gate</name><devIndex>AB-12</devIndex></InputProxyChannel></InputProxyChannelList>"
                "GET /ISAPI/ContentMgmt/InputProxy/channels/status" ->
                    "<InputProxyChannelStatusList><InputProxyChannelStatus><id>2</id><online>true</online></InputProxyChannelStatus></InputProxyChannelStatusList>"
                else -> ""
            }
        }.begin()
        try {
            val intent = Intent(ApplicationProvider.getApplicationContext(), HostRemoteConfigActivity::class.java).putExtra(
                "deviceInfoVo",
                DeviceInfoVo("Recorder", server.baseUrl, "SER123", "tok", configType = DeviceConfigType.Local, deviceType = DeviceType.NVR)
            )
            val activity = Robolectric.buildActivity(HostRemoteConfigActivity::class.java, intent).setup().get()
            val viewModel = ViewModelProvider(activity)[RemoteConfigViewModel::class.java]
            settle { viewModel.channels.isNotEmpty() }
            activity.findViewById<FrameLayout>(R.id.cameraLayout).performClick()
            settle { activity.window.decorView.findViewById<ListView>(R.id.list) != null }
            val choices = activity.window.decorView.findViewById<ListView>(R.id.list)
            choices.performItemClick(choices.adapter.getView(0, null, choices), 0, 0)
            activity.findViewById<FrameLayout>(R.id.confirm).performClick()
            // Waits for the error toast rather than a start, since none should come.
            settle { ShadowToast.getLatestToast() != null }

            assertNotNull(ShadowToast.getLatestToast())
            assertTrue(activity.started.isEmpty())
        } finally {
            server.stop()
        }
    }

    /**
     * Checks first, then sleeps 20 ms and idles the main looper, for up to 5 seconds. On timeout
     * it returns without failing, so the assertions that follow report the failure.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
