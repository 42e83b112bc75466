/*
 * Checks, through ARouter, the two gateway box services used by the device list and the door
 * screen. It tests them against one sub-device list served by the AgencyBoxServer rule. The test
 * first loads the served sub-devices and reads the box device list from the load service. It then
 * opens SUB1's door through the entrance service, checks the request the box saw, asks for an
 * unknown serial, and finally clears the loaded devices. Door results come back through callbacks,
 * so each is held in a nullable local and polled with box.waitFor.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyEntranceApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gateway box services, found by their routes as the channel list and door screens find them. */
@RunWith(RobolectricTestRunner::class)
class AgencyBoxServicesTest {
    /**
     * The served list has two sub-devices in different boxes, SUB1 in BOX1 and SUB2 in BOX9, and
     * only SUB1 is expected back from getBoxDevices.
     */
    @get:Rule
    val box = AgencyBoxServer(
        """{"meta":{"code":200},"deviceInfos":[
          {"deviceSerial":"SUB1","boxSerial":"BOX1","deviceIndex":"7","deviceName":"Door 1","status":1},
          {"deviceSerial":"SUB2","boxSerial":"BOX9","deviceIndex":"2","deviceName":"Door 2","status":1}]}"""
    )

    @Test
    fun boxDeviceListLoadsAndOpensASubDevicesDoor() {
        val loaded = box.loadSubDevices()
        val loadApi = ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)

        assertEquals(listOf("SUB1", "SUB2"), loaded)
        // Only the sub-device whose box is among the loaded devices is listed.
        assertEquals(listOf("SUB1"), loadApi.getBoxDevices().map { it.deviceSerial })

        // Null means no answer yet, so waitFor can tell a missing callback apart from a false
        // result.
        var opened: Boolean? = null
        ARouter.getInstance().navigation(IAgencyEntranceApi::class.java)
            .remoteControlDoor("SUB1", "open", "1234") { opened = it }
        box.waitFor { opened != null }
        assertEquals(true, opened)
        val door = box.seen.last()
        // devIndex=7 is SUB1's deviceIndex from the served list, and the door number in the path
        // is 1.
        assertTrue(door, door.startsWith("PUT /ISAPI/AccessControl/RemoteControl/door/1?format=json&devIndex=7"))
        assertTrue(door, door.contains("\"cmd\":\"open\"") && door.contains("\"password\":\"1234\""))

        // An unknown sub-device is refused without a request.
        var unknown: Boolean? = null
        ARouter.getInstance().navigation(IAgencyEntranceApi::class.java)
            .remoteControlDoor("NOPE", "open", "1234") { unknown = it }
        box.waitFor { unknown != null }
        assertEquals(false, unknown)

        loadApi.clearDevice()
        assertTrue(loadApi.getBoxDevices().isEmpty())
    }
}
