package com.hikvision.hikconnect.axiom2.main

import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Axiom2MainActivityTest {

    @get:Rule
    val session = PanelSession("Q00000024")
    private val panel = session.panel

    @Before
    fun setUp() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
        panel.zones.add(AxiomPanelStandIn.Zone(1, "Front door", 1))
    }

    /** J024: the main screen loads the panel's subsystems and devices, then arms every subsystem away */
    @Test
    fun mainPanelArmAllAwayJob() {
        val activity = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        session.waitUntil { activity.subsysShown.size == 2 && activity.devicesShown.isNotEmpty() }
        assertEquals(listOf("Home", "Garage"), activity.subsysShown.map { it.name })
        assertEquals("Front door", activity.devicesShown.single().name)

        activity.presenter.armAllAway()
        session.waitUntil { activity.subsysShown.all { it.status == SubStatusEnum.away } }

        assertTrue(panel.subsystems.all { it.arming == "away" })
        assertTrue(activity.subsysShown.all { it.status == SubStatusEnum.away })
    }
}
