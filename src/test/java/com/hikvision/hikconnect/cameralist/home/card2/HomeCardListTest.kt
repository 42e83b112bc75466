/*
 * Covers the card home mode. The home tab must be a HomeCard2ChannelListFragment whose camera card
 * plays that camera when tapped. buildDataList must choose a panel's card by what else is in the
 * list, and an area's stay arm must reach the panel. PanelSession is a JUnit rule that gives each
 * test its panel. tearDown removes both the saved camera device and that panel's serial.
 */
package com.hikvision.hikconnect.cameralist.home.card2

import android.widget.TextView
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.axiom2.main.ArmProcessDialogFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AxproSingleDeviceModel
import unnamed.CameraCardData
import unnamed.DeviceCardData
import unnamed.R
import unnamed.UserManager
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo

/** Home card list: with the card home mode chosen, the main screen's home tab shows a card per device; a tap on a camera's card plays it. */
@RunWith(RobolectricTestRunner::class)
class HomeCardListTest {

    private val serial = "K23456789"

    @get:Rule
    val session = PanelSession("Q00000069")

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
        DeviceManager.removeDevice(session.panel.serial)
    }

    @Test
    fun homeTabShowsDeviceCardAndPlaysItsCamera() {
        saveOnlineDevice(serial, "Garden", 1 to "Lawn")

        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The home tab, tagged tab_0, is expected to be the card list fragment.
        assertTrue(main.supportFragmentManager.findFragmentByTag("tab_0") is HomeCard2ChannelListFragment)
        val list = deviceListShown(main, R.id.cameralist_rv_card2)
        val card = list.getChildAt(0)
        assertEquals("Garden", card.findViewById<TextView>(R.id.card_device_name_tv).text.toString())

        // The tap goes on the camera card's layout, not on the whole row.
        card.findViewById<android.view.View>(R.id.ipc_card_layout).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MainLivePlayActivity::class.java.name, started.component!!.className)
        val cameras = started.getParcelableArrayListExtra<SimpleDeviceCameraPair>(MainLivePlayFragment.EXTRA_CAMERA_LIST)!!
        assertEquals(serial, cameras[0].deviceSerial)
    }

    @Test
    fun panelAloneGetsItsSingleCardBesideOthersItsTitleCard() {
        val panel = DeviceInfoExt().apply { deviceInfo.deviceSerial = "P12345678"; deviceInfo.deviceSubCategory = "SCPPWA" }
        val camera = DeviceInfoExt().apply { deviceInfo.deviceSerial = "C12345678" }
        // buildDataList is called on a presenter built around a bare fragment, with no activity
        // involved.
        val presenter = HomeCard2ChannelListPresenter(HomeCard2ChannelListFragment())

        val alone = ArrayList<Any>()
        // A panel on its own becomes one AxproSingleDeviceModel.
        presenter.buildDataList(alone, listOf(panel.deviceInfoEx))
        assertTrue(alone.single() is AxproSingleDeviceModel)

        val both = ArrayList<Any>()
        // With a camera device beside it, the panel becomes a title CameraCardData with the
        // one-key alarm shown, followed by a DeviceCardData for the camera.
        presenter.buildDataList(both, listOf(panel.deviceInfoEx, camera.deviceInfoEx))
        assertTrue((both[0] as CameraCardData).showOneKeyAlarm)
        assertTrue(both[1] is DeviceCardData)
    }

    @Test
    fun areaCardTapArmsTheAreaOnThePanel() {
        // the card's actions log the account's user in to the panel first
        UserManager.saveUserInfo(UserInfo().apply { userId = "u69"; username = "owner"; password = "secret"; sessionid = "s69" })
        // Area 2, Garage, is the only subsystem, so single() below addresses it.
        session.panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
        val panel = DeviceInfoExt()
        panel.deviceInfo.deviceSerial = session.panel.serial
        panel.deviceInfo.deviceSubCategory = "SCPPWA"
        panel.deviceInfo.status = 1
        // Stored with status 1 before the activity is built.
        DeviceManager.saveDevice(panel)
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag("tab_0") as HomeCard2ChannelListFragment

        // onStayArm is called directly with area 2 instead of through a tap.
        home.onStayArm(panel.deviceInfoEx, 2)
        // The arm completes asynchronously, so the session waits until the panel reports stay for
        // the area.
        session.waitUntil { session.panel.subsystems.single().arming == "stay" }

        assertEquals("stay", session.panel.subsystems.single().arming)
        // The arm_process dialog is waited out so the check does not race its dismissal.
        session.waitUntil { home.childFragmentManager.findFragmentByTag("arm_process") == null }
        assertTrue(home.childFragmentManager.findFragmentByTag("arm_process") !is ArmProcessDialogFragment)
    }
}
