package hik.common.os.deviceconfigwebview.remoteconfig.ui

import android.content.Intent
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import hik.common.os.deviceconfigwebview.model.DeviceConfigType
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.DeviceInfoVo
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.TransmissionDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.R

/** The host's subclass: records what the chooser asks it to open. */
class HostRemoteConfigActivity : RemoteConfigActivity() {
    val started = mutableListOf<String>()
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun trackEvent(name: String, params: Map<String, String>) {}
    override fun startTransmission(serialNumber: String, nvrDeviceIndex: String, deviceInfo: TransmissionDeviceInfo?) {
        started += serialNumber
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

    /** J139: an NVR opens the chooser; confirming with the NVR option (the default) opens its config */
    @Test
    fun remoteConfigChannelChooserJob() {
        val activity = Robolectric.buildActivity(HostRemoteConfigActivity::class.java, intentFor(DeviceType.NVR)).setup().get()
        assertFalse(activity.isFinishing)
        activity.findViewById<FrameLayout>(R.id.confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("SER123"), activity.started)
    }

    /** a camera has no channels to choose: the chooser opens its config at once and closes */
    @Test
    fun cameraSkipsTheChoice() {
        val activity = Robolectric.buildActivity(HostRemoteConfigActivity::class.java, intentFor(DeviceType.IPC)).setup().get()
        assertEquals(listOf("SER123"), activity.started)
        assertTrue(activity.isFinishing)
    }
}
