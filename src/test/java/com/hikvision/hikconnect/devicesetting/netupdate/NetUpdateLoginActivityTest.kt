/*
 * Follows the route from the device settings service into NetUpdateLoginActivity and on to
 * NetUpdateActivity, checking the device login and the notice bookkeeping along the way. Each test
 * saves device NU100 with status 1 and sets its MoreNotifyManager notice status to 3. It then asks
 * the ARouter-provided DeviceSettingService to open the device detail and takes the intent that
 * was started. The first test fills in password, IP and port, taps update, polls until DeviceLogin
 * reports NU100 signed in and the notice status is 1, then posts a DeviceUpgradeEvent and expects
 * the next screen, a logout and the login screen finishing. The second shows that a non-numeric
 * port is refused before any login.
 */
package com.hikvision.hikconnect.devicesetting.netupdate

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import devicestandin.DeviceLogin
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.DeviceUpgradeEvent
import unnamed.MoreNotifyManager
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class NetUpdateLoginActivityTest {

    @After
    fun forget() {
        // Both tests save NU100, so it is removed after each one.
        DeviceManager.removeDevice("NU100")
    }

    @Test
    fun netUpdateLoginSignsInToTheDeviceAndGoesOnToTheNetworkUpdate() {
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "NU100"
            deviceInfo.status = 1
        })
        // The entry is read with true here and with false later when only its status is checked;
        // starting it at 3 makes the change to 1 after login observable.
        MoreNotifyManager.getInstance().getNotifyInfo("NU100", true)!!.status = 3
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        (ARouter.getInstance().build("/devicesetting/navigate/service").navigation() as DeviceSettingService)
            .openDeviceDetail(caller, DeviceManager.getDevice("NU100").local() as DeviceInfoExt?)
        // openDeviceDetail starts an activity from caller instead of returning one, so the started
        // intent is read from the caller's shadow.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(NetUpdateLoginActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(NetUpdateLoginActivity::class.java, intent).setup().get()
        // The user name field comes prefilled with admin, so only password, IP and port are typed.
        assertEquals("admin", screen.findViewById<EditText>(R.id.username_et).text.toString())
        screen.findViewById<EditText>(R.id.password_et).setText("pw12345")
        screen.findViewById<EditText>(R.id.local_ip_et).setText("127.0.0.1")
        screen.findViewById<EditText>(R.id.local_port_et).setText("8000")
        screen.findViewById<TextView>(R.id.update_tv).performClick()
        // 5 s deadline; unlike the waitFor helpers elsewhere, this loop idles the looper before
        // sleeping.
        val end = System.currentTimeMillis() + 5000
        // The login runs on a worker: the device signs in first, then its notice is marked.
        while ((!DeviceLogin.isLoggedIn("NU100") || MoreNotifyManager.getInstance().getNotifyInfo("NU100", false)!!.status != 1) &&
            System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(DeviceLogin.isLoggedIn("NU100"))
        // The typed port text 8000 ends up on the screen's device info as an integer.
        assertEquals(8000, screen.deviceInfoEx!!.localDevicePort)
        assertEquals(1, MoreNotifyManager.getInstance().getNotifyInfo("NU100", false)!!.status)

        // The event for NU100 is what makes the screen move on; the looper is idled so work posted
        // to the main thread while handling it runs before the checks.
        EventBus.getDefault().post(DeviceUpgradeEvent("NU100", DeviceUpgradeEvent.UpgradeStatus(0x5)))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(NetUpdateActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("com.hikvision.hikconnectEXTRA_DEVICE_IS_AUTO_UPDATE", false))
        // Moving on also signs the device out again and finishes the login screen.
        assertFalse(DeviceLogin.isLoggedIn("NU100"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPortThatIsNotANumberIsRefusedWithAMessage() {
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "NU100"
            deviceInfo.status = 1
        })
        MoreNotifyManager.getInstance().getNotifyInfo("NU100", true)!!.status = 3
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        (ARouter.getInstance().build("/devicesetting/navigate/service").navigation() as DeviceSettingService)
            .openDeviceDetail(caller, DeviceManager.getDevice("NU100").local() as DeviceInfoExt?)
        val screen = Robolectric.buildActivity(NetUpdateLoginActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.password_et).setText("pw12345")
        screen.findViewById<EditText>(R.id.local_ip_et).setText("127.0.0.1")
        // 80a cannot be parsed as a port; the refusal happens within the click, so the toast is
        // there without idling and DeviceLogin shows no sign-in.
        screen.findViewById<EditText>(R.id.local_port_et).setText("80a")
        screen.findViewById<TextView>(R.id.update_tv).performClick()
        assertEquals(screen.getString(R.string.encrypt_password_is_null), ShadowToast.getTextOfLatestToast())
        assertFalse(DeviceLogin.isLoggedIn("NU100"))
    }
}
