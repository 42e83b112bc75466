package com.hikvision.hikconnect.axiom2.main

import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelHome
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.external.DetectorStatusActivity
import com.hikvision.hikconnect.axiom2.setting.subsystem.SubsystemSettingActivity
import com.hikvision.hikconnect.axiom2.setting.subsystem.TimeSelectActivity
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The panel's screens reached from the home list through its main screen: a zone's status and an area's settings. */
@RunWith(RobolectricTestRunner::class)
class MainScreenFromHomeTest {

    @get:Rule
    val session = PanelSession("Q00000322")
    private val panel = session.panel
    private val homeList = PanelHome(session)

    @Before
    fun setUp() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
        panel.zones.add(AxiomPanelStandIn.Zone(1, "Front door", 1).apply { detectorType = "magneticContact" })
    }

    @After
    fun tearDown() = homeList.remove()

    /** A detector of the device list shows the zone's status from the panel; its settings button opens the zone's settings */
    @Test
    fun detectorStatusOpensZoneSettingsJob() {
        val main = homeList.openMainScreen()
        session.waitUntil { main.devicesShown.isNotEmpty() }
        main.presenter.openDeviceSetting(0)
        val status = Robolectric.buildActivity(DetectorStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        session.waitUntil { status.zoneStatus != null }
        assertEquals(status.getString(R.string.p03_status_online), status.statusList[0].statusText)

        status.openDeviceSettings()
        val zone = Robolectric.buildActivity(DefendZoneSettingListActivity::class.java, shadowOf(status).nextStartedActivity).setup().get()
        session.waitUntil { zone.getOptionList().any { it.optionId == 21 } }
        assertEquals("Front door", zone.getOptionList().first { it.optionId == 21 }.value)
    }

    /** The second area's card opens that area's settings; its entry delay is saved to that area */
    @Test
    fun areaCardOpensItsOwnSettingsJob() {
        val main = homeList.openMainScreen()
        session.waitUntil { main.subsysShown.size == 2 }
        main.onSubsysClick(1)
        val area = Robolectric.buildActivity(SubsystemSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the area's times are shown (read with their limits), which its delay rows open with
        session.waitUntil { area.findViewById<TextView>(R.id.tv_delay1_time).text.isNotEmpty() }

        area.findViewById<View>(R.id.ly_delay1).performClick()
        val started = shadowOf(area).nextStartedActivity
        val picker = Robolectric.buildActivity(TimeSelectActivity::class.java, started).setup().get()
        picker.findViewById<NumberPicker>(R.id.time_picker).value = 45
        picker.findViewById<Button>(R.id.picker_save).performClick()
        shadowOf(area).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        session.waitUntil { panel.subsysTime.saves.isNotEmpty() }

        assertEquals(45, panel.subsysTime.time(2).get("enteyDelay1").asInt)
        assertEquals(30, panel.subsysTime.time(1).get("enteyDelay1").asInt)
    }
}
