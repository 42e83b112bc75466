/*
 * Drives DeviceEncryptionSwitch on a gateway box sub-device from end to end. The switch click
 * opens a password dialog, and the typed password is confirmed with the dialog's positive button.
 * The door command then goes out through the box served by the AgencyBoxServer rule. The
 * onSwitched callback reports the outcome, and the last request the box saw must carry SUB1's
 * index 7, the open command and the password. SUB1 must also be marked as having shown the
 * fingerprint tip.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.DeviceEncryptionSwitch
import unnamed.FingerprintTipHelper
import unnamed.GuideSettings

/** A gateway box door's switch: the operation password is asked for, then the door command is sent through the box. */
@RunWith(RobolectricTestRunner::class)
class DeviceEncryptionSwitchTest {
    @get:Rule
    val box = AgencyBoxServer(
        """{"meta":{"code":200},"deviceInfos":[{"deviceSerial":"SUB1","boxSerial":"BOX1","deviceIndex":"7","deviceName":"Door 1","status":1}]}"""
    )

    @After
    fun forgetFingerprintTips() {
        // The fingerprint tip devices are static state, so clearing them after each test keeps a
        // tip marked here from passing a later check.
        GuideSettings.FINGERPRINT_TIP_DEVICES.set(null)
    }

    @Test
    fun doorOpensWithTheEnteredPassword() {
        box.loadSubDevices()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val door = DeviceEncryptionSwitch(activity, DeviceInfoEx(DeviceInfoExt().apply { deviceInfo.deviceSerial = "SUB1" }))
        var switched: Boolean? = null
        door.onSwitched = { switched = it }
        door.onSwitchClick(true)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("1234")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        box.waitFor { switched != null }

        assertEquals(true, switched)
        val command = box.seen.last()
        assertTrue(command, command.contains("devIndex=7") && command.contains("\"cmd\":\"open\"") && command.contains("\"password\":\"1234\""))
        assertTrue(FingerprintTipHelper.hasShownFingerPrint("SUB1"))
    }
}
