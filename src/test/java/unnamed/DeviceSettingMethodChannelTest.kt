/*
 * Calls DeviceSettingMethodChannel.handleMethodCall with MethodCall2 objects and reads what it
 * puts into a recording Reply. device saves devices with the cameras built by camera into the
 * global DeviceManager, and tearDown removes all three serials. The tests check which channels
 * getChannelList returns and in what map shape, the single channel from getRadarLinkedDevice, and
 * the error and not-implemented paths.
 */
package unnamed

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.model.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Device-setting Flutter channel: Flutter asks for the channels a radar can link to. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingMethodChannelTest {

    /**
     * Keeps only the last success value, error code or not-implemented flag, so each call gets its
     * own Reply.
     */
    private class Reply : FlutterChannelApi.MethodResult {
        var value: Any? = null
        var errorCode: String? = null
        var notImplemented = false
        override fun success(result: Any?) { value = result }
        override fun error(code: String?, message: String?, details: Any?) { errorCode = code }
        override fun notImplemented() { notImplemented = true }
    }

    private fun device(serial: String, type: String, name: String, vararg cameras: CameraInfoExt) {
        val info = DeviceInfo().apply { deviceSerial = serial; deviceType = type; this.name = name }
        com.ys.devicemgr.DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo = info })
        com.ys.devicemgr.DeviceManager.saveCameras(serial, cameras.toList())
    }

    private fun camera(serial: String, no: Int, name: String, signal: Int? = null) =
        CameraInfoExt(serial, no).apply { cameraName = name; status = 1; signal?.let { signalStatus = it } }

    @After
    fun tearDown() {
        listOf("IPC001", "AX0001", "VIS001").forEach { com.ys.devicemgr.DeviceManager.removeDevice(it) }
    }

    private fun call(method: String, args: Any?) =
        Reply().also { DeviceSettingMethodChannel.handleMethodCall(MethodCall2(method, args), it) }

    @Test
    fun getChannelListListsLinkableChannels() {
        device("IPC001", "DS-2CD2043", "Garden", camera("IPC001", 1, "Gate"))
        device("AX0001", "DS-PWA32-H", "Panel", camera("AX0001", 1, "Zone"))
        // VIS001 has one camera with signal 1 and one with signal 0.
        device("VIS001", "DS-KH6320", "Indoor", camera("VIS001", 1, "Hall", signal = 1), camera("VIS001", 2, "Back", signal = 0))

        val reply = call("getChannelList", mapOf("deviceSerial" to "IPC001"))

        @Suppress("UNCHECKED_CAST")
        val rows = reply.value as List<Map<String, Any?>>
        // Of the four saved cameras only Gate and Hall come back, in that order; Zone and Back are
        // left out.
        assertEquals(listOf("Gate", "Hall"), rows.map { it["channelName"] })
        // Each row is a map with exactly these five keys. The camera's status 1 shows as
        // onlineStatus true, and its channel number as channelId.
        assertEquals(mapOf("deviceSerial" to "IPC001", "channelName" to "Gate", "deviceName" to "Garden",
            "onlineStatus" to true, "channelId" to 1), rows[0])
    }

    @Test
    fun radarLinkedDeviceDescribesOneChannel() {
        device("IPC001", "DS-2CD2043", "Garden", camera("IPC001", 1, "Gate"))
        val reply = call("getRadarLinkedDevice", mapOf("deviceSerial" to "IPC001", "channelId" to 1))
        assertEquals("Gate", (reply.value as Map<*, *>)["channelName"])
    }

    @Test
    fun missingArgumentsAndUnknownMethods() {
        // A null argument map makes getChannelList reply with an error whose code is the plugin
        // name. An unknown method replies notImplemented.
        assertEquals("DeviceSettingPlugin", call("getChannelList", null).errorCode)
        assertTrue(call("somethingElse", null).notImplemented)
        assertEquals("hc_device_setting_method_channel", DeviceSettingMethodChannel.getChannelName())
    }
}
