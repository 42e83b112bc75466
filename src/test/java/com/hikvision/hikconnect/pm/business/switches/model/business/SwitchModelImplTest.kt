/*
 * Checks that the switch model, built here for an OTAP switch, collects its info and panel layout
 * through OTAP action calls and never uses ISAPI. A loopback server answers each request key with
 * the answer for the first action name that the key ends with, and the ISAPI service throws on any
 * call. getSwitchInfo joins the summary, port info, port status and statistics answers by port ID,
 * and getSwitchPanels maps the slot panel answer. The @After stops the server and clears
 * RetrofitFactory's client cache.
 */
package com.hikvision.hikconnect.pm.business.switches.model.business

import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.pm.business.switches.model.IsapiSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.OtapSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortFailureEnum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortLinkStatusEnum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortRunTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchModelImplTest {

    private val answers = mapOf(
        "GetSwitchSumInfo" to """{"meta":{"code":200},"data":{"day7PeakPower":30.5,"maxPower":120,"power":12.5,"deviceUpTime":90061}}""",
        "SearchSwitchPortInfo" to """{"meta":{"code":200},"data":{"matchResults":[{"ID":1,"portName":"cam-1","portType":"e"},{"ID":2,"portName":"uplink","portType":"o"}]}}""",
        "SearchPortStatus" to """{"meta":{"code":200},"data":{"matchResults":[{"ID":1,"en":1,"lnkSta":1,"lnkMode":0,"sta":5},{"ID":2,"en":0,"lnkSta":0,"lnkMode":1,"sta":2}]}}""",
        "SearchPortStatistics" to """{"meta":{"code":200},"data":{"matchResults":[{"ID":1,"sendBytesSpeed":100,"recvBytesSpeed":200,"txUseR":0.5,"rxUseR":0.25}]}}""",
        "SearchSlotPanelStatus" to """{"meta":{"code":200},"data":{"matchResults":[{"row":1,"col":2,"gridInfo":[{"row":1,"col":2,"eleInfo":[{"eleTyp":3,"pPhyTyp":1,"pID":2,"pDispID":"2"},{"eleTyp":9,"pPhyTyp":0,"pID":1,"pDispID":"1"}]}]}]}}"""
    )

    /**
     * first throws when no action name matches, so an unexpected request gets no answer and the
     * call fails.
     */
    private val server = LoopbackServer { key -> answers.entries.first { key.endsWith(it.key) }.value }.begin()

    /**
     * Each method throws, so any ISAPI use fails the test with this message.
     */
    private val isapiUnused = object : IsapiSwitchService {
        override fun getDeviceStateInfo(deviceSerial: String) = throw AssertionError("OTAP switch asked over ISAPI")
        override fun getSwitchWorkState(deviceSerial: String) = throw AssertionError("OTAP switch asked over ISAPI")
        override fun getSwitchBasicInfo(deviceSerial: String) = throw AssertionError("OTAP switch asked over ISAPI")
        override fun getSwitchPanels(deviceSerial: String) = throw AssertionError("OTAP switch asked over ISAPI")
    }

    /**
     * The last argument is true, and with it the tests below expect only OTAP requests.
     */
    private fun model() = SwitchModelImpl(
        "SW01", isapiUnused,
        RetrofitFactory.getRetrofit(server.baseUrl).create(OtapSwitchService::class.java), true
    )

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
    }

    @Test
    fun otapSwitchInfoJoinsTheFourAnswersPortByPort() {
        val info = model().getSwitchInfo().blockingGet()
        // Four requests cover summary, port info, port status and statistics; the panel answer is
        // not fetched here.
        assertEquals(4, server.requests.size)
        assertTrue(server.requests.all { it.key.startsWith("PUT /v3/iot-feature/action/SW01/global/0/") })
        assertEquals(90061L, info.workTime)
        assertEquals(12.5f, info.usedPower)
        assertEquals(120f, info.fullPower)
        assertEquals(30.5f, info.weekPOECrest)
        // Ports come in the order of the port info answer, IDs 1 then 2.
        val (first, second) = info.portList
        assertEquals("cam-1", first.name)
        // Port 1 has lnkSta 1, portType "e" and sta 5, which gives connected, electrical and
        // connected with PoE.
        assertEquals(PortLinkStatusEnum.CONNECTED, first.linkState)
        assertEquals(PortRunTypeEnum.ELECTRICAL, first.type)
        assertEquals(PortFailureEnum.PORT_CONNECTED_POE, first.portFailureEnum)
        // sendBytesSpeed 100 becomes the string "100.0", and receiver usage takes rxUseR 0.25.
        assertEquals("100.0", first.sendRate)
        assertEquals(0.25f, first.receiverTapeWidthUsage)
        // no statistics for port 2: rates stay 0
        assertEquals("uplink", second.name)
        // Port 2 has lnkSta 0, "o" and sta 2, which gives disconnected, optical and optical port
        // lost.
        assertEquals(PortLinkStatusEnum.DISCONNECTED, second.linkState)
        assertEquals(PortRunTypeEnum.OPTICAL, second.type)
        assertEquals(PortFailureEnum.OPTICAL_PORT_LOST, second.portFailureEnum)
        // The missing rate reads "0", not "0.0" as a served value would.
        assertEquals("0", second.sendRate)
    }

    @Test
    fun otapPanelKeepsTheFirstSlotAndNamesTheCellKinds() {
        // getSwitchPanels returns directly, with no blockingGet.
        val panels = model().getSwitchPanels().panelStatus
        // Row and column come from the first slot result.
        assertEquals(1, panels.row)
        assertEquals(2, panels.col)
        val cells = panels.panelInfoList.single().elementList
        // eleTyp 3 maps to "port" and 9 to "none"; pPhyTyp 1 maps to "optical" and 0 to
        // "electrical", in cell order.
        assertEquals(listOf("port", "none"), cells.map { it.eleType })
        assertEquals(listOf("optical", "electrical"), cells.map { it.portPhyType })
    }
}
