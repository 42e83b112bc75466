package com.hikvision.hikconnect.localmgt.arouter

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity
import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment
import com.elvoro.iVMS.ui.control.main.RootActivity
import com.hikvision.hikconnect.account.area.AreaSelectionActivity
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.localmgt.set.AlarmVoiceSetActivity
import com.hikvision.hikconnect.localmgt.set.SetActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.sdk.arouter.localmgt.LocalMgtService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs
import unnamed.GuideSettings
import unnamed.R
import unnamed.UserManager
import java.io.File

/** The local settings and the pages it opens, reached through the local management service. */
@RunWith(RobolectricTestRunner::class)
class LocalMgtServiceTest {

    private val serial = "L23456789"
    private val panelSerial = "Q23456789"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
        DeviceManager.removeDevice(panelSerial)
        UserManager.saveUserInfo(null)
        GuideSettings.USER_TYPE.set(null)
        GuideSettings.voiceLanguage.set(null)
        AppPrefs.SHOW_OFFICIAL_USER_DIALOG.set(true)
    }

    /** The settings screen as the service opens it for a caller. */
    private fun settings(): SetActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(LocalMgtService::class.java).openLocalMgt(caller)
        val open = shadowOf(caller).nextStartedActivity
        assertEquals(SetActivity::class.java.name, open.component!!.className)
        return Robolectric.buildActivity(SetActivity::class.java, open).setup().get()
    }

    private fun opened(activity: Activity): List<Intent> = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /** An official account (type 3) with devices gets the local settings from the home list, once. */
    @Test
    fun officialAccountGetsLocalSettingsFromHomeListOnce() {
        UserManager.saveUserInfo(UserInfo().apply { userId = "u118"; username = "official"; sessionid = "s118" })
        GuideSettings.USER_TYPE.set(3)
        AppPrefs.SHOW_OFFICIAL_USER_DIALOG.set(true)
        saveOnlineDevice(serial, "Hall", 1 to "Door")
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        deviceListShown(main, R.id.cameralist_rv_card2)
        val home = main.supportFragmentManager.findFragmentByTag("tab_0") as BaseChannelListFragment

        // the home list's device load has refreshed its page once; each page refresh opens them while the flag holds
        // (home lists of earlier tests in this JVM hear the load too)
        opened(main)
        AppPrefs.SHOW_OFFICIAL_USER_DIALOG.set(true)
        home.onReloadRequested()
        val open = opened(main).single { it.component?.className == SetActivity::class.java.name }
        assertFalse(AppPrefs.SHOW_OFFICIAL_USER_DIALOG.get())
        val set = Robolectric.buildActivity(SetActivity::class.java, open).setup().get()
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.message_push_ly).visibility)

        home.onReloadRequested()
        assertTrue(opened(main).none { it.component?.className == SetActivity::class.java.name })
    }

    /** The settings' traffic row opens the traffic statistics. */
    @Test
    fun settingsOpenTrafficStatistics() {
        val set = settings()
        set.findViewById<View>(R.id.data_statistics_layout).performClick()
        val open = shadowOf(set).nextStartedActivity
        assertEquals(DataStatisticsActivity::class.java.name, open.component!!.className)
        Robolectric.buildActivity(DataStatisticsActivity::class.java, open).setup()
    }

    /** The settings' QR row opens the local device picker of the QR generator. */
    @Test
    fun settingsOpenLocalDeviceQrGenerator() {
        val set = settings()
        set.findViewById<View>(R.id.generate_qrcode_layout).performClick()
        val open = shadowOf(set).nextStartedActivity
        assertTrue(open.getBooleanExtra("GENERATE_QRCODE", false))
        val root = Robolectric.buildActivity(RootActivity::class.java, open).setup().get()
        assertTrue(root.supportFragmentManager.findFragmentById(R.id.root_content) is LocalDeviceListFragment)
    }

    /** With voice push on, its sounds downloaded and an alarm panel kept, the settings open the alarm voices per type. */
    @Test
    fun settingsOpenAlarmVoicePerType() {
        GuideSettings.VOICE_PUSH.set("OPEN")
        GuideSettings.voiceLanguage.set("en")
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = panelSerial; deviceInfo.deviceSubCategory = "SCPPWA" })
        val set = settings()
        File(set.getExternalFilesDir(null), Environment.DIRECTORY_RINGTONES + "/AxiomSounds/en").mkdirs()
        val withSounds = Robolectric.buildActivity(SetActivity::class.java, set.intent).setup().get()
        val row = withSounds.findViewById<View>(R.id.voice_notification_set_layout)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        assertEquals(AlarmVoiceSetActivity::class.java.name, shadowOf(withSounds).nextStartedActivity.component!!.className)
    }

    /** Signed out, the settings' login region row picks the region from the region list and shows it. */
    @Test
    fun settingsPickLoginRegion() {
        val set = settings()
        set.findViewById<View>(R.id.login_country_layout).performClick()
        val open = shadowOf(set).nextStartedActivityForResult
        assertEquals(AreaSelectionActivity::class.java.name, open.intent.component!!.className)
        shadowOf(set).receiveResult(open.intent, Activity.RESULT_OK, Intent().putExtra("key_current_areaitem", AreaItem(7, "Europe")))
        assertEquals("Europe", set.findViewById<TextView>(R.id.login_country_tv).text.toString())
    }
}
