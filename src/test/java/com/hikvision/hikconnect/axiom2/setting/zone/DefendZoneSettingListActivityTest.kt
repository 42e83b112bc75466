/*
 * Opens DefendZoneSettingListActivity through its Navigator for zones seeded on the session's
 * panel. It checks which rows each detector type gets, where rows appear when a switch changes,
 * and what the panel stores. Rows are found by optionId in getOptionList(). open() waits for at
 * least one row, and row() lays out a tall list so a row's view holder exists before it is
 * clicked. Change tests click, wait for the stored setting or the new row, then compare indices.
 * The transmitter tests share openTransmitter().
 */
package com.hikvision.hikconnect.axiom2.setting.zone

import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class DefendZoneSettingListActivityTest {

    @get:Rule
    val session = PanelSession("Q00000011")
    /** Opens the zone's settings the way the device status screen does (its Navigator), and waits for its rows. */
    private fun open(zoneId: Int, detectorType: String, deviceId: Int = zoneId, zoneDetectorType: String = detectorType):
        Pair<DefendZoneSettingListActivity, RecyclerView> {
        // A bare host only receives the Navigator's startActivity. Its shadow yields the Intent,
        // so the screen gets exactly the extras Navigator.start puts. deviceId and
        // zoneDetectorType default to the zone's own values, and only openTransmitter passes
        // others.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        DefendZoneSettingListActivity.Navigator.start(host, zoneId, detectorType, false, "model", 3, null,
            true, deviceId, zoneDetectorType)
        val intent = org.robolectric.Shadows.shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(DefendZoneSettingListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_option_list)
        // Only waits for the first row. Tests that need a particular row wait again for its id,
        // because some rows arrive after the first ones.
        session.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        return activity to list
    }

    private fun row(activity: DefendZoneSettingListActivity, list: RecyclerView, optionId: Int): View {
        // A RecyclerView creates holders only for rows that fit, so the 5000 height is what makes
        // lower rows reachable. A missing optionId gives index -1, and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 5000)
        val index = activity.getOptionList().indexOfFirst { it.optionId == optionId }
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The zone's rows follow its type; turning the chime on is sent to the panel and adds the chime type row */
    @Test
    fun zoneSettingListJob() {
        // The zone's stored detectorType matches the type passed to open.
        session.panel.zones.add(AxiomPanelStandIn.Zone(3, "Hall", 1).apply { detectorType = "magneticContact" })
        val (activity, list) = open(3, "magneticContact")
        val ids = activity.getOptionList().map { it.optionId }
        // an instant zone has stay-away bypass, chime, silent alarm and cross zone, but no delays
        assertTrue(ids.containsAll(listOf(21, 22, 65, 66, 68, 72)))
        // Row 61 must be absent, the delay that the comment above says an instant zone lacks.
        assertFalse(ids.contains(61))
        assertEquals("Hall", activity.getOptionList().first { it.optionId == 21 }.value)

        // Clicking row 66's switch is expected to store chimeEnabled = true for zone 3.
        row(activity, list, 66).findViewById<Switch>(R.id.sw_option).performClick()
        // Row 67 appears only after the change, so waiting for it comes before reading the panel.
        session.waitUntil { activity.getOptionList().any { it.optionId == 67 } }
        assertEquals(true, session.panel.zoneSetting.zoneSettings[3]?.get("chimeEnabled")?.asBoolean)
        val options = activity.getOptionList()
        // Row 67 must sit directly after row 66.
        assertEquals(options.indexOfFirst { it.optionId == 66 } + 1, options.indexOfFirst { it.optionId == 67 })
    }

    /** A zone type the panel refuses leaves the zone as it was: no delay rows appear. */
    @Test
    fun refusedZoneTypeKeepsRows() {
        session.panel.zones.add(AxiomPanelStandIn.Zone(4, "Door", 1).apply { detectorType = "magneticContact" })
        // Removing "Panic" from the panel's zone type properties is what makes the panel refuse
        // the change below.
        session.panel.zoneSetting.zoneTypeProperties.remove("Panic")
        val (activity, _) = open(4, "magneticContact")
        val presenter = activity.presenter
        val gson = com.google.gson.Gson()
        // A round trip through Gson copies the presenter's config, so setting zoneType on the copy
        // leaves presenter.zoneConfigResp unchanged.
        val config = gson.fromJson(gson.toJson(presenter.zoneConfigResp), com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp::class.java)
        config.zoneType = "Panic"
        val typeRow = activity.getOptionList().first { it.optionId == 22 }
        // Calls the presenter directly, passing the type row (22) as the row to update.
        presenter.saveZoneConfig(config, typeRow)
        session.waitUntil { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        // Nothing is stored for zone 4, and row 66 staying shows that the rows were not rebuilt
        // for the refused type.
        assertEquals(null, session.panel.zoneSetting.zoneTypes[4])
        assertTrue(activity.getOptionList().any { it.optionId == 66 })
    }

    /** A PIR zone gets the PIR presenter's rows; switching its LED off saves the PIR settings */
    @Test
    fun detectorOptionsJob() {
        // No detectorType is set on the zone, so the type passed to open is the only one this
        // screen gets.
        session.panel.zones.add(AxiomPanelStandIn.Zone(5, "Lobby", 1))
        val (activity, list) = open(5, "passiveInfraredDetector")
        // Row 502 can arrive after the first rows, so it is waited for on its own.
        session.waitUntil { activity.getOptionList().any { it.optionId == 502 } }
        val led = activity.getOptionList().first { it.optionId == 502 }
        assertTrue(led.isChecked())
        assertTrue(activity.getOptionList().any { it.optionId == 13 })

        row(activity, list, 502).findViewById<Switch>(R.id.sw_option).performClick()
        // The first wait is for the panel's stored value, and the second is for the row to reflect
        // it.
        session.waitUntil { session.panel.zoneSetting.pirSettings[5]?.get("LEDEnabled")?.asBoolean == false }
        assertEquals(false, session.panel.zoneSetting.pirSettings[5]?.get("LEDEnabled")?.asBoolean)
        session.waitUntil { !activity.getOptionList().first { it.optionId == 502 }.isChecked() }
        assertFalse(activity.getOptionList().first { it.optionId == 502 }.isChecked())
    }

    /** The detector type picks the presenter: CO and heat zones get their heartbeat rows, a water leak zone its LED switch, which is saved */
    @Test
    fun detectorTypePicksPresenter() {
        // Both zones are added before either screen opens, each with its own detector type.
        session.panel.zones.add(AxiomPanelStandIn.Zone(6, "Kitchen", 1).apply { detectorType = "COdetector" })
        session.panel.zones.add(AxiomPanelStandIn.Zone(7, "Cellar", 1).apply { detectorType = "waterDetector" })
        val (co, _) = open(6, "COdetector")
        session.waitUntil { co.getOptionList().any { it.optionId == 1502 } }
        // The row shows "3" as the panel returns it for zone 6.
        assertEquals("3", co.getOptionList().first { it.optionId == 1502 }.value)
        assertTrue(co.getOptionList().any { it.optionId == 1501 })

        val (water, list) = open(7, "waterDetector")
        session.waitUntil { water.getOptionList().any { it.optionId == 1001 } }
        row(water, list, 1001).findViewById<Switch>(R.id.sw_option).performClick()
        session.waitUntil { session.panel.zoneSetting.waterSettings[7]?.get("LEDEnabled")?.asBoolean == false }
        assertEquals(false, session.panel.zoneSetting.waterSettings[7]?.get("LEDEnabled")?.asBoolean)

        // A third zone is added after the first two screens were opened.
        session.panel.zones.add(AxiomPanelStandIn.Zone(8, "Attic", 1).apply { detectorType = "heatDetector" })
        val (heat, _) = open(8, "heatDetector")
        session.waitUntil { heat.getOptionList().any { it.optionId == 1402 } }
        assertEquals("3", heat.getOptionList().first { it.optionId == 1402 }.value)
    }

    /** On a glass-break zone the motion switch adds its sensitivity row right below it once the panel took it, and removes it again */
    @Test
    fun glassBreakSwitchAddsRowBelow() {
        session.panel.zones.add(AxiomPanelStandIn.Zone(9, "Window", 1).apply { detectorType = "glassBreakDetector" })
        val (activity, list) = open(9, "glassBreakDetector")
        session.waitUntil { activity.getOptionList().any { it.optionId == 805 } }
        // Row 801 is absent while the switch on row 805 is off.
        assertFalse(activity.getOptionList().any { it.optionId == 801 })

        row(activity, list, 805).findViewById<Switch>(R.id.sw_option).performClick()
        session.waitUntil { activity.getOptionList().any { it.optionId == 801 } }
        // The panel stores this under the key "GlassBreakDetector" for zone 9.
        assertEquals(true, session.panel.zoneSetting.detectorSettings["GlassBreakDetector"]?.get(9)?.get("sensitivityEnabled")?.asBoolean)
        val options = activity.getOptionList()
        assertEquals(options.indexOfFirst { it.optionId == 805 } + 1, options.indexOfFirst { it.optionId == 801 })

        // A second click turns the setting off, which removes row 801 and stores false.
        row(activity, list, 805).findViewById<Switch>(R.id.sw_option).performClick()
        session.waitUntil { activity.getOptionList().none { it.optionId == 801 } }
        assertFalse(activity.getOptionList().any { it.optionId == 801 })
        assertEquals(false, session.panel.zoneSetting.detectorSettings["GlassBreakDetector"]?.get(9)?.get("sensitivityEnabled")?.asBoolean)
    }

    /** Wireless glass-break, dual-tech, magnet-shock and temperature zones get their own presenter's rows from the panel's answers */
    @Test
    fun otherDetectorKindsShowTheirRows() {
        // Each pair is a detector type and a row id expected for it, and the zone ids run from 20
        // to 23 by index.
        val kinds = listOf("wirelessGlassBreakDetector" to 1202, "indoorDualTechnologyDetector" to 704,
            "magnetShockDetector" to 915, "wirelessTemperatureHumidityDetector" to 1302)
        kinds.forEachIndexed { n, (type, rowId) ->
            session.panel.zones.add(AxiomPanelStandIn.Zone(20 + n, "Zone $n", 1).apply { detectorType = type })
            val (activity, _) = open(20 + n, type)
            session.waitUntil { activity.getOptionList().any { it.optionId == rowId } }
            // The type is the assertion message, so a failure names the kind that lacked its row.
            assertTrue(type, activity.getOptionList().any { it.optionId == rowId })
        }
    }

    /** With "and" logic stored and shock detection off, turning shock on puts the AND-mode row and then its time interval right above the LED row */
    @Test
    fun magnetShockAndModeRowsInOrder() {
        session.panel.zones.add(AxiomPanelStandIn.Zone(40, "Safe", 1).apply { detectorType = "magnetShockDetector" })
        // This replaces the panel's map for the kind with an entry for zone 40. Shock off and
        // alarmLogic "and" are the starting state the test needs.
        session.panel.zoneSetting.detectorSettings["magnetShockDetector"] = mutableMapOf(40 to com.google.gson.JsonObject().apply {
            addProperty("LEDEnabled", true)
            addProperty("heartBeatInterval", 60)
            addProperty("exCommPacketLoss", 3)
            addProperty("magneticEnabled", true)
            addProperty("shockDetectionEnabled", false)
            addProperty("shockSensitivityLevel", "low")
            addProperty("tiltDetectionEnabled", false)
            addProperty("alarmLogic", "and")
            addProperty("sameTriggeredTimeInterval", 20)
        })
        val (activity, list) = open(40, "magnetShockDetector")
        session.waitUntil { activity.getOptionList().any { it.optionId == 910 } }
        // Row 914 is absent while shock detection is off.
        assertFalse(activity.getOptionList().any { it.optionId == 914 })

        row(activity, list, 910).findViewById<Switch>(R.id.sw_option).performClick()
        session.waitUntil { activity.getOptionList().any { it.optionId == 915 } }
        val ids = activity.getOptionList().map { it.optionId }
        // The three ids starting at 914 must come in this exact order.
        assertEquals(listOf(914, 915, 916), ids.subList(ids.indexOf(914), ids.indexOf(914) + 3))
    }

    /** Turning a curtain detector's anti-masking on is saved and puts its AM rows right below the switch */
    @Test
    fun curtainAntiMaskingAddsAmRows() {
        session.panel.zones.add(AxiomPanelStandIn.Zone(12, "Corridor", 1).apply { detectorType = "curtainInfraredDetector" })
        val (activity, list) = open(12, "curtainInfraredDetector")
        session.waitUntil { activity.getOptionList().any { it.optionId == 605 } }
        assertTrue(activity.getOptionList().any { it.optionId == 607 })
        // Row 609 is absent until anti-masking is turned on.
        assertFalse(activity.getOptionList().any { it.optionId == 609 })

        row(activity, list, 605).findViewById<Switch>(R.id.sw_option).performClick()
        session.waitUntil { activity.getOptionList().any { it.optionId == 611 } }
        assertEquals(true, session.panel.zoneSetting.detectorSettings["curtainInfraredDetector"]?.get(12)?.get("antiMaskingEnabled")?.asBoolean)
        val ids = activity.getOptionList().map { it.optionId }
        val at = ids.indexOf(605)
        // These four rows must follow row 605 directly, in this order.
        assertEquals(listOf(609, 606, 610, 611), ids.subList(at + 1, at + 5))
    }

    /** A panic button zone shows its mode and trigger rows; turning heartbeat polling on is saved and adds the interval and offline rows below it */
    @Test
    fun panicButtonPollingAddsRows() {
        session.panel.zones.add(AxiomPanelStandIn.Zone(14, "Bedside", 1).apply { detectorType = "panicButton" })
        val (activity, list) = open(14, "panicButton")
        session.waitUntil { activity.getOptionList().any { it.optionId == 401 } }
        assertTrue(activity.getOptionList().any { it.optionId == 404 })
        assertTrue(activity.getOptionList().any { it.optionId == 402 })
        // Row 403 is absent until polling is turned on.
        assertFalse(activity.getOptionList().any { it.optionId == 403 })

        row(activity, list, 401).findViewById<Switch>(R.id.sw_option).performClick()
        session.waitUntil { activity.getOptionList().any { it.optionId == 403 } }
        assertEquals(true, session.panel.zoneSetting.detectorSettings["panicButton"]?.get(14)?.get("pollingOptionEnable")?.asBoolean)
        val ids = activity.getOptionList().map { it.optionId }
        // Rows 403 and 407 must come directly after row 401.
        assertEquals(listOf(403, 407), ids.subList(ids.indexOf(401) + 1, ids.indexOf(401) + 3))
    }

    /** A panic button whose type does not refuse the siren delay shows the zone's siren delay row */
    @Test
    fun panicButtonShowsSirenDelay() {
        session.panel.zones.add(AxiomPanelStandIn.Zone(15, "Door", 1).apply { detectorType = "panicButton" })
        // The zone's setting holds sirenDelayTime 10, which row 24 is expected to show formatted.
        session.panel.zoneSetting.zoneSettings[15] = com.google.gson.JsonObject().apply { addProperty("sirenDelayTime", 10) }
        val (activity, _) = open(15, "panicButton")
        session.waitUntil { activity.getOptionList().any { it.optionId == 401 } }
        // firstOrNull makes a missing row fail as a null mismatch rather than an exception.
        assertEquals(com.hikvision.hikconnect.axiom2.util.StringUtils.formatInt(10),
            activity.getOptionList().firstOrNull { it.optionId == 24 }?.value)
    }

    /** A temperature detector's heartbeat row offers the panel's intervals; the picked one is saved and shown */
    @Test
    fun temperatureHeartbeatPickIsSaved() {
        session.panel.zones.add(AxiomPanelStandIn.Zone(16, "Store", 1).apply { detectorType = "wirelessTemperatureHumidityDetector" })
        val (activity, list) = open(16, "wirelessTemperatureHumidityDetector")
        session.waitUntil { activity.getOptionList().any { it.optionId == 1303 } }

        // The row itself is clicked here, not a switch, and it opens a list dialog.
        row(activity, list, 1303).performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val items = sheet.listView
        // The panel offers two intervals, and the first of them is expected to be 30.
        assertEquals(2, items.adapter.count)
        items.performItemClick(items.adapter.getView(0, null, items), 0, 0)
        // The panel stores this under "temperatureHumidityDetector", which differs from the zone's
        // detectorType string.
        session.waitUntil { session.panel.zoneSetting.detectorSettings["temperatureHumidityDetector"]?.get(16)?.get("heartBeatInterval")?.asInt == 30 }
        assertEquals(30, session.panel.zoneSetting.detectorSettings["temperatureHumidityDetector"]?.get(16)?.get("heartBeatInterval")?.asInt)
        // The presenter's item is updated only after the panel stores the value, so it gets its
        // own wait.
        session.waitUntil { activity.presenter.temperatureHumidityDetectorItem?.heartBeatInterval == 30 }
        assertEquals(30, activity.presenter.temperatureHumidityDetectorItem?.heartBeatInterval)
        assertEquals(com.hikvision.hikconnect.axiom2.util.StringUtils.formatInterval(30),
            activity.getOptionList().first { it.optionId == 1303 }.value)
    }

    /** The temperature range row opens the temperature alarm screen; the range it saved comes back (1034) and is shown under the row */
    @Test
    fun temperatureRangeResultIsShown() {
        // Set on the panel before the zone is opened.
        session.panel.zoneSetting.temperatureRangeAlarm = true
        session.panel.zones.add(AxiomPanelStandIn.Zone(17, "Cellar", 1).apply { detectorType = "wirelessTemperatureHumidityDetector" })
        val (activity, list) = open(17, "wirelessTemperatureHumidityDetector")
        session.waitUntil { activity.getOptionList().any { it.optionId == 1305 } }

        row(activity, list, 1305).performClick()
        // The screen is started for a result with request code 1034.
        val started = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult
        assertEquals(1034, started.requestCode)
        // The started Intent builds TemperatureSettingActivity, so it receives the same extras a
        // real start would.
        val screen = Robolectric.buildActivity(TemperatureSettingActivity::class.java, started.intent).setup().get()
        // the below side on as well: an alarm outside 5 .. 35
        screen.findViewById<View>(R.id.temperature_alarm_below_iv).performClick()
        screen.findViewById<View>(R.id.btn_save).performClick()
        // The test waits for both the panel's stored range alarm and the save_success toast before
        // leaving the screen.
        session.waitUntil { session.panel.zoneUser.temperatureDetectors[17]?.get("rangeAlarm")?.asBoolean == true }
        session.waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == screen.getString(R.string.save_success) }
        // Back finishes the screen with its result, and receiveResult delivers it to the zone
        // screen under the original request.
        screen.onBackPressed()
        val back = org.robolectric.Shadows.shadowOf(screen)
        org.robolectric.Shadows.shadowOf(activity).receiveResult(started.intent, back.resultCode, back.resultIntent)

        assertEquals(true, activity.presenter.temperatureHumidityDetectorItem?.rangeAlarm)
        assertEquals(com.hikvision.hikconnect.axiom2.util.StringUtils.getTemperatureAlarmSubText(activity, 5, 35),
            activity.getOptionList().first { it.optionId == 1305 }.subtitle)
    }

    /** A transmitter's zone as its status screen opens it: its device id and the type of the detector wired to it. */
    private fun openTransmitter(): Pair<DefendZoneSettingListActivity, RecyclerView> {
        // Zone 30 is seeded with NC contact and tamper modes, and row 1744 is expected to show the
        // NC label.
        session.panel.zones.add(AxiomPanelStandIn.Zone(30, "Gate", 1).apply { detectorType = "magneticContact" })
        session.panel.zoneSetting.zoneSettings[30] = com.google.gson.JsonObject().apply {
            addProperty("detectorContactMode", "NC")
            addProperty("detectorTamperMode", "NC")
        }
        // The transmitter has id 2, matching the device id passed to open. Its third argument is
        // 5, under which its output is read back as outputs[5].
        session.panel.zoneSetting.transmitters.transmitters.add(axiompanel.TransmitterPanel.Transmitter(2, "Gate input", 5))
        // Opened as a wirelessSingleInputExpander with device id 2, while the zone's own detector
        // type stays magneticContact.
        val (activity, list) = open(30, "wirelessSingleInputExpander", 2, "magneticContact")
        session.waitUntil { activity.getOptionList().any { it.optionId == 1701 } }
        return activity to list
    }

    /** A transmitter's zone shows the transmitter's rows and its output's; turning its tamper port on is saved and adds the tamper mode row after the contact rows */
    @Test
    fun transmitterZoneJob() {
        val (activity, list) = openTransmitter()
        val ids = activity.getOptionList().map { it.optionId }
        val at = ids.indexOf(1701)
        // Eleven rows starting at 1701 must come in this fixed order.
        assertEquals(listOf(1701, 1702, 1707, 1711, 1708, 1710, 1709, 1704, 1705, 1706, 1712), ids.subList(at, at + 11))
        fun value(id: Int) = activity.getOptionList().first { it.optionId == id }.value
        assertEquals(activity.getString(R.string.p01_port_cfg_output), value(1702))
        assertEquals(activity.getString(R.string.p01_scenario_arm), value(1707))
        assertEquals(activity.getString(R.string.p01_output_pulse), value(1708))
        // Row 1744 exists outside that window of eleven.
        assertEquals(activity.getString(R.string.p01_alarm_status_nc), value(1744))
        assertFalse(ids.contains(1750))

        // Clicking row 1704's switch is expected to store tamperPortEnabled = true on the first
        // transmitter.
        row(activity, list, 1704).findViewById<Switch>(R.id.sw_option).performClick()
        session.waitUntil { activity.getOptionList().any { it.optionId == 1750 } }
        assertEquals(true, session.panel.zoneSetting.transmitters.transmitters[0].settings.get("tamperPortEnabled").asBoolean)
        val after = activity.getOptionList().map { it.optionId }
        // Row 1750 must sit directly after row 1748.
        assertEquals(after.indexOf(1748) + 1, after.indexOf(1750))
    }

    /** Picking anti-masking for the transmitter's port is saved and the rows are loaded again: the output rows go */
    @Test
    fun transmitterPortChangeReloads() {
        val (activity, list) = openTransmitter()
        // Clicking row 1702 opens a list, and item 1 is expected to store portCfg "antiMasking".
        row(activity, list, 1702).performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val items = sheet.listView
        items.performItemClick(items.adapter.getView(1, null, items), 1, 1)
        // The wait needs both conditions, because the reload drops row 1707 and must bring row
        // 1702 back.
        session.waitUntil { activity.getOptionList().none { it.optionId == 1707 } && activity.getOptionList().any { it.optionId == 1702 } }
        assertEquals("antiMasking", session.panel.zoneSetting.transmitters.transmitters[0].settings.get("portCfg").asString)
        assertFalse(activity.getOptionList().any { it.optionId == 1708 })
        assertEquals(activity.getString(R.string.p01_port_cfg_anti_masking), activity.getOptionList().first { it.optionId == 1702 }.value)
    }

    /** A latched relay for the transmitter's output is saved to the output and its pulse duration row goes */
    @Test
    fun transmitterOutputRelayModeSaved() {
        val (activity, list) = openTransmitter()
        // Row 1710 is present before the relay mode changes.
        assertTrue(activity.getOptionList().any { it.optionId == 1710 })
        row(activity, list, 1708).performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val items = sheet.listView
        // Item 1 is expected to store relayMode "latch" in the output's armCfg.
        items.performItemClick(items.adapter.getView(1, null, items), 1, 1)
        session.waitUntil { activity.getOptionList().none { it.optionId == 1710 } }
        assertEquals("latch", session.panel.zoneSetting.transmitters.outputs[5]?.getAsJsonObject("armCfg")?.get("relayMode")?.asString)
        assertFalse(activity.getOptionList().any { it.optionId == 1710 })
        assertEquals(activity.getString(R.string.p01_output_latch), activity.getOptionList().first { it.optionId == 1708 }.value)
    }
}
