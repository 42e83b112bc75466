package com.hikvision.hikconnect.cameralist.home.card2

import androidx.appcompat.app.AlertDialog
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelHome
import axiompanel.PanelSession
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.R

/** A panel's card on the home list: it opens the panel's main screen, and its menu arms the whole panel. */
@RunWith(RobolectricTestRunner::class)
class PanelCardTest {

    @get:Rule
    val session = PanelSession("Q00000320")
    private val panel = session.panel
    private val homeList = PanelHome(session)

    @Before
    fun setUp() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
    }

    @After
    fun tearDown() = homeList.remove()

    /** The card's tap verifies the user on the panel (added there) and opens its main screen */
    @Test
    fun panelCardOpensThePanelMainScreenJob() {
        val main = homeList.openMainScreen()
        session.waitUntil { main.subsysShown.size == 2 }

        assertEquals(listOf("Home", "Garage"), main.subsysShown.map { it.name })
        assertEquals("owner", panel.users.single().name)
    }

    /** Held down, the card's menu away arms the whole panel, once the card's login passed */
    @Test
    fun panelCardMenuArmsThePanelAfterItsLoginJob() {
        pickFromMenu(homeList.card(), 0)
        session.waitUntil { panel.subsystems.all { it.arming == "away" } }

        assertTrue(panel.subsystems.all { it.arming == "away" })
        val check = panel.requests.indexOfFirst { it.startsWith("GET /ISAPI/Security/userCheck") }
        assertTrue(check >= 0 && check < panel.requests.indexOfFirst { it.contains("/control/arm") })
        assertEquals("owner", panel.users.single().name)
    }

    /** A panel that takes no further user fails the card's login: that is told and nothing is armed */
    @Test
    fun failedCardLoginArmsNothing() {
        panel.maxUsers = 0
        pickFromMenu(homeList.card(), 2)
        session.waitUntil { ShadowToast.getTextOfLatestToast() == homeList.main.getString(R.string.hc_public_operational_fail) }

        assertEquals(homeList.main.getString(R.string.hc_public_operational_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(panel.requests.none { it.contains("/control/arm") })
        assertTrue(panel.subsystems.all { it.arming == "disarm" })
    }

    /** Holds [card] down and picks item [position] of the menu it shows, once the panel's areas are read (a pull on the list reads them). */
    private fun pickFromMenu(card: android.view.View, position: Int) {
        DeviceManager.getListLoader<DeviceInfoExt, CameraInfoExt>().loadDevice()
        session.waitUntil { unnamed.AlarmHostCache.axProDeviceInfos[panel.serial]?.subsystems?.size == 2 }
        card.performLongClick()
        ShadowLooper.idleMainLooper()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val list = menu.listView
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
    }
}
