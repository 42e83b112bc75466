/*
 * Fetches IDeviceModelService by its ARouter route and checks checkDeviceBelongs on four serials.
 * The doorbell and chime cases carry their type in the third argument and the intercom case
 * carries its model in the fourth. HIKIPC must not match.
 */
package com.hikvision.hikconnect.sdk.arouter.deviceadd

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.arouter.IDeviceModelService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device model service, found by its route, tells doorbell/intercom/chime devices apart. */
@RunWith(RobolectricTestRunner::class)
class DeviceModelServiceTest {

    private fun service() = ARouter.getInstance().build("/sdk/device/model").navigation() as IDeviceModelService

    @Test
    fun checkDeviceBelongsForDoorbellIntercomAndChime() {
        val service = service()
        // The last argument is 1 in every call, so only the serial, type and model strings differ
        // between the cases.
        assertTrue(service.checkDeviceBelongs("D00000001", null, "DoorBell", null, 1))
        assertTrue(service.checkDeviceBelongs("V00000001", null, null, "DS-KH6320", 1))
        assertTrue(service.checkDeviceBelongs("C00000001", null, "Chime", null, 1))
        assertFalse(service.checkDeviceBelongs("I00000001", null, "HIKIPC", null, 1))
    }
}
