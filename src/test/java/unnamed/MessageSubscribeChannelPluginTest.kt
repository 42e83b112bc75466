/*
 * Drives MessageSubscribeChannelPlugin.handleMethodCall with a setAlarmSoundMode call, as Flutter
 * would send it. It checks both the map the plugin answers with and the alarm sound mode stored on
 * the device in DeviceManager. call() hands the plugin a Reply that records either the success
 * value or the error message. It then idles the Robolectric main looper until one of them is set
 * or five seconds pass, so an answer posted to the main thread is delivered before the assertions
 * run.
 */
package unnamed

import android.os.Looper
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.model.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Message-subscribe Flutter channel: Flutter sets a device's alarm sound mode. */
@RunWith(RobolectricTestRunner::class)
class MessageSubscribeChannelPluginTest {

    /**
     * Keeps the last success value or error message; notImplemented sets neither, which call()
     * cannot tell from no answer, so it waits out its five seconds.
     */
    private class Reply : FlutterChannelApi.MethodResult {
        var value: Any? = null
        var errorMessage: String? = null
        override fun success(result: Any?) { value = result }
        override fun error(code: String?, message: String?, details: Any?) { errorMessage = message }
        override fun notImplemented() {}
    }

    @After
    fun tearDown() {
        // The saved device stays in DeviceManager beyond one test, so it is removed after each.
        com.ys.devicemgr.DeviceManager.removeDevice("C00001")
    }

    private fun call(method: String, args: Any?): Reply {
        val reply = Reply()
        MessageSubscribeChannelPlugin.handleMethodCall(MethodCall2(method, args), reply)
        val end = System.currentTimeMillis() + 5_000
        while (reply.value == null && reply.errorMessage == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return reply
    }

    @Test
    fun setAlarmSoundModeSetsTheDeviceAndAnswers() {
        val ext = DeviceInfoExt().apply { deviceInfo = DeviceInfo().apply { deviceSerial = "C00001"; deviceType = "CS-C6N" } }
        com.ys.devicemgr.DeviceManager.saveDevice(ext)

        // Arguments are a list of serial then mode; the expected answer echoes both, with success
        // 1 and errorCode 0.
        val reply = call("setAlarmSoundMode", listOf("C00001", 2))

        assertEquals(hashMapOf("success" to 1, "errorCode" to 0, "deviceNo" to "C00001", "soundMode" to 2), reply.value)
        assertEquals(2, (com.ys.devicemgr.DeviceManager.getDevice("C00001").local() as DeviceInfoExt).statusInfo.alarmSoundMode)
    }

    @Test
    fun unknownDeviceIsAnError() {
        assertEquals("cant not find the device!", call("setAlarmSoundMode", listOf("NOPE", 1)).errorMessage)
    }
}
