/*
 * Builds Axiom2MainActivity against the rule's panel with two areas and one zone, and checks what
 * it shows and what it arms. The first test arms all areas away through the presenter; the second
 * clicks the stay button on the Home card of the area page, then reads the status page. Each step
 * waits through session.waitUntil, since the screen's lists fill after the panel replies.
 */
package com.hikvision.hikconnect.axiom2.main

import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R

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

    /** The main screen loads the panel's subsystems and devices, then arms every subsystem away */
    @Test
    fun mainPanelArmAllAwayJob() {
        val activity = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        session.waitUntil { activity.subsysShown.size == 2 && activity.devicesShown.isNotEmpty() }
        // Areas appear in the order the panel holds them.
        assertEquals(listOf("Home", "Garage"), activity.subsysShown.map { it.name })
        assertEquals("Front door", activity.devicesShown.single().name)

        // Called on the presenter, not through a button.
        activity.presenter.armAllAway()
        session.waitUntil { activity.subsysShown.all { it.status == SubStatusEnum.away } }

        // Both the panel and the screen now show every area away.
        assertTrue(panel.subsystems.all { it.arming == "away" })
        assertTrue(activity.subsysShown.all { it.status == SubStatusEnum.away })
    }

    /** The area page's stay button on one area card arms just that area; the status page shows the panel's links */
    @Test
    fun areaCardStayArmJob() {
        val activity = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        session.waitUntil { activity.subsystems.size == 2 && activity.devicesShown.isNotEmpty() }
        // fragments[0] is the area page and fragments[2] the status page.
        val page = activity.pagerAdapter.fragments[0] as SubsysFragment
        val list = page.recyclerView!!
        // Measured exactly at 1080 by 1920 and laid out so the RecyclerView binds holders; without
        // this the view holder lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // the header row comes first, then "Home" and "Garage"
        val home = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Home", home.findViewById<TextView>(R.id.tv_subsys_name).text.toString())

        // The stay button of the Home card only.
        home.findViewById<View>(R.id.iv_stay_arm).performClick()
        session.waitUntil { activity.subsystems.firstOrNull { it.id == 1 }?.status == SubStatusEnum.stay }

        // Area 1 is stay and area 2 still disarmed.
        assertEquals(listOf("stay", "disarm"), panel.subsystems.map { it.arming })
        assertEquals(SubStatusEnum.stay, activity.subsystems.first { it.id == 1 }.status)
        val status = activity.pagerAdapter.fragments[2] as StatusFragment
        // The status page shows the wired link row with the internet_normal text.
        assertEquals(View.VISIBLE, status.wiredLayout!!.visibility)
        assertEquals(activity.getString(R.string.internet_normal), status.wiredText!!.text.toString())
    }
}
