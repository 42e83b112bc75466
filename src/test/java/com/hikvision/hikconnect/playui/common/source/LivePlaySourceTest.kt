/*
 * Checks how a live play source takes its serial-channel key, text form and equality from the
 * camera it wraps. A helper builds the camera info, each test sets it as sourceInfo, and then
 * reads getSerialChannel, toString, equals and hashCode. Equality follows the camera, while
 * sourceId stays distinct for each instance.
 */
package com.hikvision.hikconnect.playui.common.source

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.model.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DeviceCameraInfo

@RunWith(RobolectricTestRunner::class)
class LivePlaySourceTest {

    /**
     * The device and the camera carry the same serial, so a source built on "ABC" and 3 reads as
     * "ABC-3".
     */
    private fun camera(serial: String, channel: Int): DeviceCameraInfo {
        val device = DeviceInfoExt().apply { deviceInfo = DeviceInfo().apply { deviceSerial = serial } }
        return DeviceCameraInfo(device, CameraInfoExt(serial, channel))
    }

    /** The play source a record search runs on names its device serial and channel. */
    @Test
    fun j084_recordSearchSourceNamesSerialAndChannel() {
        val source = LivePlaySource().apply { sourceInfo = camera("ABC", 3) }
        assertEquals("ABC-3", source.getSerialChannel())
        assertEquals("PlaySource[ABC-3]", source.toString())
    }

    @Test
    fun sourcesOfTheSameCameraMatchButKeepTheirOwnIds() {
        val a = LivePlaySource().apply { sourceInfo = camera("ABC", 1) }
        // b differs from a only in index, and it still equals a below, so index takes no part in
        // equality here.
        val b = LivePlaySource().apply { sourceInfo = camera("ABC", 1); index = 2 }
        val c = LivePlaySource().apply { sourceInfo = camera("ABC", 2) }
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, c)
        // Equal sources still get their own sourceId, so the id cannot stand in for the camera
        // key.
        assertNotEquals(a.sourceId, b.sourceId)
        // A source with no sourceInfo gives "null-0" and does not throw.
        assertEquals("null-0", LivePlaySource().getSerialChannel())
    }
}
