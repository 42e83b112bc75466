/*
 * Exercises the gateway box services that a sub-device's settings and player reach through
 * ARouter. It uses a served list with one door sub-device, SUB1 in box BOX1, and one camera on it.
 * The rule also gets a second payload, a door parameter answer with openDuration 5, which the door
 * open time read is expected to return. The first test reads the model, the box and the login
 * account, then reads and writes the door time through the box. The second test checks that a
 * sub-device camera is converted for the player to the box's serial and connection channel.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.playui.arouter.api.IPlayUICommonApi
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IPlayerCommonApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gateway box service (/gateway/box/service) as the door-open row of the device settings uses it. */
@RunWith(RobolectricTestRunner::class)
class GatewayBoxCommonServiceTest {
    /**
     * The camera entry maps SUB1's channel 1 to BOX1's connectionChannel 3, which the player test
     * expects as the converted channel number.
     */
    @get:Rule
    val box = AgencyBoxServer(
        """{"meta":{"code":200},"deviceInfos":[{"deviceSerial":"SUB1","boxSerial":"BOX1",
            "deviceIndex":"7","deviceName":"Door 1","status":1,"deviceCategory":"DS-K"}],
            "cameraInfos":[{"deviceSerial":"SUB1","channelNo":1,"boxSerial":"BOX1","connectionChannel":3}]}""",
        """{"DoorParam":{"openDuration":5}}"""
    )
    private val seen get() = box.seen

    @Test
    fun doorOpenTimeIsReadAndSetThroughTheBox() {
        box.loadSubDevices()
        val api = ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
        assertEquals(DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR, api.getDeviceModel("SUB1"))
        assertEquals("BOX1", api.getAgencyDeviceInfo("SUB1")?.deviceSerial)
        // The login account groups sub-devices under their box serial, each entry holding the name
        // and the serial.
        assertEquals("""{"BOX1":[{"name":"Door 1","serial":"SUB1"}]}""", api.getLoginAccount())

        var seconds: Int? = null
        api.queryDeviceIntValue("SUB1") { seconds = it }
        box.waitFor { seconds != null }
        assertEquals(5, seconds)
        assertTrue(seen.last(), seen.last().startsWith("GET /ISAPI/AccessControl/Door/param/1?format=json&devIndex=7"))

        var set: Boolean? = null
        // setCameraEnabled with 8 is expected to PUT openDuration 8 to door 1 of device index 7,
        // and to report true.
        api.setCameraEnabled("SUB1", 8) { set = it }
        box.waitFor { set != null }
        assertEquals(true, set)
        assertTrue(seen.last(), seen.last().startsWith("PUT /ISAPI/AccessControl/Door/param/1?format=json&devIndex=7"))
        assertTrue(seen.last(), seen.last().contains("\"openDuration\":8"))

        // A sub-device the phone does not keep has no box and no door time.
        assertNull(api.getAgencyDeviceInfo("NOPE"))
    }

    /** The player's set-up starts the gateway box's player component: a sub-device's camera plays as its box's channel. */
    @Test
    fun subDeviceCameraPlaysAsTheBoxChannel() {
        box.loadSubDevices()
        val player = ARouter.getInstance().navigation(IPlayerCommonApi::class.java)
        val pair = ARouter.getInstance().navigation(IPlayUICommonApi::class.java).getDevicePair("SUB1", 1)!!
        val device = player.convertDevice(pair.first as DeviceInfoEx)!!
        val camera = player.convertCamera(pair.second as CameraInfoEx)!!
        assertEquals("BOX1", device.deviceSerial)
        assertEquals("BOX1" to 3, camera.deviceSerial to camera.channelNo)
        // A channel the phone does not keep has no pair.
        assertNull(ARouter.getInstance().navigation(IPlayUICommonApi::class.java).getDevicePair("SUB1", 2))
    }
}
