package com.hikvision.hikconnect.axiom2.main

import axiompanel.AxiomPanelStandIn
import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession

@RunWith(RobolectricTestRunner::class)
class Axiom2MainActivityTest {

    private lateinit var panel: AxiomPanelStandIn

    @Before
    fun setUp() {
        panel = AxiomPanelStandIn("Q00000024").startPanel()
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
        panel.zones.add(AxiomPanelStandIn.Zone(1, "Front door", 1))
        AppSession.getInstance().deviceId = "Q00000024"
    }

    @After
    fun tearDown() {
        panel.stopPanel()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /** J024: the main screen loads the panel's subsystems and devices, then arms every subsystem away */
    @Test
    fun mainPanelArmAllAwayJob() {
        val activity = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        waitUntil { activity.subsysShown.size == 2 && activity.devicesShown.isNotEmpty() }
        assertEquals(listOf("Home", "Garage"), activity.subsysShown.map { it.name })
        assertEquals("Front door", activity.devicesShown.single().name)

        activity.presenter.armAllAway()
        waitUntil { activity.subsysShown.all { it.status == SubStatusEnum.away } }

        assertTrue(panel.subsystems.all { it.arming == "away" })
        assertTrue(activity.subsysShown.all { it.status == SubStatusEnum.away })
    }
}
