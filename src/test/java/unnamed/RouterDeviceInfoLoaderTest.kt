/*
 * Feeds RouterDeviceInfoLoader's result handlers hand-built cloud answers and checks what they
 * store in RouterDeviceState and what they pass to their callbacks. Each handler takes the router
 * serial, a callback and either the answer model or an error, so the tests need no network. The
 * handlers for basic info and name call their callback once done. The net-optimisation handlers
 * report a state number.
 */
package unnamed

import com.hikvision.hikconnect.daltezo.impl.helper.model.BaseRouterDataModel
import com.hikvision.hikconnect.daltezo.impl.helper.model.DalteZoBasicInfoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The router card's state filled from the cloud answers (basic info, name, net optimisation). */
@RunWith(RobolectricTestRunner::class)
class RouterDeviceInfoLoaderTest {

    @Test
    fun basicInfoOfRouterWithoutNetworkStoresRatesAndMarksScoreNotQueried() {
        val model = DalteZoBasicInfoModel().apply {
            meta.code = 200
            data = DalteZoBasicInfoModel.Data().apply {
                // With netConnectType set to fail, the expected wifi score is -100, not a measured
                // score. The speeds, stored as floats, and the terminal count are still kept.
                netConnectType = "fail"; downloadSpeed = 300; uploadSpeed = 50; teminalNum = 4
            }
        }
        var completed = 0
        RouterDeviceInfoLoader.onBasicInfoLoaded("R1", { completed++ }, model)
        assertEquals(300f, RouterDeviceState.downloadSpeeds["R1"])
        assertEquals(50f, RouterDeviceState.uploadSpeeds["R1"])
        assertEquals(4, RouterDeviceState.terminalNums["R1"])
        assertEquals(-100, RouterDeviceState.wifiScores["R1"])
        assertEquals(1, completed)
    }

    @Test
    fun netOptimiseResultIsDoneOnlyOnCode200() {
        val states = ArrayList<Int>()
        val ok = BaseRouterDataModel<Any>().apply { meta.code = 200 }
        val bad = BaseRouterDataModel<Any>().apply { meta.code = 500 }
        // Code 200 is expected to report state 1 and store it for R2; a non-200 code and a thrown
        // error both report 2.
        RouterDeviceInfoLoader.onSetResult("R2", { states.add(it) }, ok)
        assertEquals(1, RouterDeviceState.deviceStatus["R2"])
        RouterDeviceInfoLoader.onSetResult("R2", { states.add(it) }, bad)
        RouterDeviceInfoLoader.onSetError("R2", { states.add(it) }, RuntimeException())
        assertEquals(listOf(1, 2, 2), states)
    }

    @Test
    fun deviceNameTakenFromMapData() {
        // Here data is a plain map, and the name is read from its deviceName key.
        val model = BaseRouterDataModel<Any>().apply { meta.code = 200; data = mapOf("deviceName" to "Home") }
        var completed = false
        RouterDeviceInfoLoader.onDeviceNameLoaded("R3", { completed = true }, model)
        assertEquals("Home", RouterDeviceState.deviceNames["R3"])
        assertEquals(true, completed)
    }
}
