/*
 * Checks that CloudPlayPasswordRepository finds, among a device's passwords, the one whose MD5
 * equals a recording's checksum, and records it in ComplianceConfig.cloudPasswordStore. saveDevice
 * writes a device through DeviceManager with a login password and a cloud safe-mode password,
 * either of which may be null.
 */
package com.hikvision.hikconnect.sdk.cloud

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.utils.MD5Util
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ComplianceConfig

/** The password of a cloud recording is the one whose MD5 is the recording's checksum. */
@RunWith(RobolectricTestRunner::class)
class CloudPlayPasswordRepositoryTest {

    private fun saveDevice(serial: String, password: String?, safePassword: String?) {
        val device = DeviceInfoExt()
        device.deviceInfo = DeviceInfo().apply { deviceSerial = serial }
        device.deviceInfoEx.loginPassword = password
        device.deviceInfoEx.cloudSafeModePasswd = safePassword
        DeviceManager.saveDevice(device)
    }

    @Test
    fun cloudPlayPasswordFoundFromDeviceAndKept() {
        saveDevice("D100", "devpass1", "safe2222")
        val repo = CloudPlayPasswordRepository()
        // The checksum is passed uppercased here and as toMD5 returns it below; both find the
        // password.
        assertEquals("safe2222", repo.getValidPassword("D100", MD5Util.toMD5("safe2222").uppercase()))
        assertEquals(listOf("safe2222"), ComplianceConfig.cloudPasswordStore.getPasswords("D100"))
        // a new repository finds it in the store once the device forgot it
        saveDevice("D100", null, null)
        assertEquals("safe2222", CloudPlayPasswordRepository().getValidPassword("D100", MD5Util.toMD5("safe2222")))
    }

    @Test
    fun noPasswordMatchesTheChecksum() {
        saveDevice("D200", "devpass1", null)
        // With no match the result is null and nothing is stored for the device.
        assertNull(CloudPlayPasswordRepository().getValidPassword("D200", MD5Util.toMD5("other")))
        assertEquals(emptyList<String>(), ComplianceConfig.cloudPasswordStore.getPasswords("D200"))
    }
}
