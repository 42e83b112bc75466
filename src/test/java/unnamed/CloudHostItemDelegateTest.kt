/*
 * Binds cloud storage box cards through CloudHostItemDelegate and checks the name, the disabled
 * mask and which callback a tap reaches. card builds a device whose serial is C plus its type, so
 * each recorded tap names the card it came from. The card-level callbacks record a tag, so a tap
 * wrongly sent to camera, offline, router or speed-up would show up in taps. Nothing is saved to
 * DeviceManager; the bound DeviceInfoEx wraps the built device directly.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home card list: the card of a cloud storage box opens the box by its generation; a disabled box only reports the tap. */
@RunWith(RobolectricTestRunner::class)
class CloudHostItemDelegateTest {

    /**
     * Empty at the start of every test, because JUnit builds a new instance for each one.
     */
    private val taps = ArrayList<String>()

    private val listener = object : CameraListItemClickListener {
        override fun onCameraClick(device: DeviceInfoInterface, channelNo: Int) { taps.add("camera") }
        override fun onFirstGenerationCloudBoxClick(device: DeviceInfoInterface) { taps.add("first:" + device.deviceSerial) }
        override fun onCloudBoxClick(device: DeviceInfoInterface) { taps.add("box:" + device.deviceSerial) }
        override fun onDisabledDeviceClick() { taps.add("disabled") }
        override fun onOfflineClick() { taps.add("offline") }
        override fun onRouterSettingClick(device: DeviceInfoInterface) { taps.add("router") }
        override fun onSpeedUp(deviceSerial: String) { taps.add("speedUp") }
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

    private fun card(type: String, enable: Boolean): View {
        val ext = DeviceInfoExt()
        // For type NVR-8-A-Cloud this gives serial CNVR-8-A-Cloud, which the expected tap strings
        // repeat.
        ext.deviceInfo.deviceSerial = "C$type"
        ext.deviceInfo.name = "Box"
        ext.deviceInfo.deviceType = type
        // false binds a disabled box, so the mask is shown.
        ext.isEnable = enable
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val delegate = CloudHostItemDelegate(listener, context)
        val holder = delegate.onCreateViewHolder(FrameLayout(context))
        delegate.onBindViewHolder(CameraCardData(DeviceInfoEx(ext)), holder)
        // The item view is returned so the tests can find child views by id.
        return holder.itemView
    }

    @Test
    fun cloudBoxCardOpensBoxByGeneration() {
        // The NVR-8-A-Cloud type must take the first-generation route, and NVR-24-A-Cloud the
        // other box route.
        val first = card("NVR-8-A-Cloud", true)
        assertEquals("Box", first.findViewById<TextView>(R.id.card_device_name_tv).text.toString())
        assertEquals(View.GONE, first.findViewById<View>(R.id.disable_mask_layout).visibility)
        // The tap goes to the content layout, not to the card root.
        first.findViewById<View>(R.id.cloudhost_content_layout).performClick()

        card("NVR-24-A-Cloud", true).findViewById<View>(R.id.cloudhost_content_layout).performClick()

        // Two cards and two taps give one entry each, in tap order.
        assertEquals(listOf("first:CNVR-8-A-Cloud", "box:CNVR-24-A-Cloud"), taps)
    }

    @Test
    fun disabledBoxShowsMaskThatReportsTap() {
        val view = card("NVR-24-A-Cloud", false)
        val mask = view.findViewById<View>(R.id.disable_mask_layout)
        assertEquals(View.VISIBLE, mask.visibility)
        // The mask takes the tap, so only disabled is recorded and no box callback fires.
        mask.performClick()
        assertEquals(listOf("disabled"), taps)
    }
}
