/*
 * Checks that IpcDisturbBizManager joins an audio half and a light half reported for the same
 * device. It calls the callback once with both values, in (audio, light) order, whichever half
 * arrives first. Halves for different serials are expected to stay unpaired: the first half is
 * kept in syncStates and the second in pendingValues. The manager's state is static, so clear()
 * empties its two result maps before each test, and each test uses its own serials.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IpcDisturbSyncTest {

    /**
     * Each callback call is appended as an (audio, light) pair, so a test can check both how many
     * reports came and their order.
     */
    private val reports = ArrayList<Pair<Boolean, Boolean>>()
    private val callback: (Boolean, Boolean) -> Unit = { audio, light -> reports.add(audio to light) }

    @Before
    fun clear() {
        IpcDisturbBizManager.firstSyncResults.clear()
        IpcDisturbBizManager.secondSyncResults.clear()
    }

    @Test
    fun ipcDisturbSyncReportsBothHalvesOnceTheLastArrives() {
        IpcDisturbBizManager.firstHalfReporter("DEV1", callback)(true)
        assertTrue(reports.isEmpty())
        IpcDisturbBizManager.secondHalfReporter("DEV1", callback)(false)
        assertEquals(listOf(true to false), reports)
    }

    @Test
    fun secondHalfFirstStillReportsInAudioLightOrder() {
        IpcDisturbBizManager.secondHalfReporter("DEV2", callback)(true)
        assertTrue(reports.isEmpty())
        IpcDisturbBizManager.firstHalfReporter("DEV2", callback)(false)
        assertEquals(listOf(false to true), reports)
    }

    @Test
    fun halvesOfOtherDevicesDoNotPair() {
        IpcDisturbBizManager.firstHalfReporter("A", callback)(true)
        IpcDisturbBizManager.secondHalfReporter("B", callback)(true)
        assertTrue(reports.isEmpty())
        assertEquals(true, IpcDisturbBizManager.syncStates["A"])
        assertEquals(true, IpcDisturbBizManager.pendingValues["B"])
    }
}
