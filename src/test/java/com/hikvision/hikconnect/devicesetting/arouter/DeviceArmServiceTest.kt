/*
 * Exercises the DeviceArmService that ARouter returns for "/devicesetting/arm/action/service". Its
 * device calls go to a LoopbackServer that answers every request with answer, standing in for the
 * disturb-channel ISAPI endpoint. Before each test, baseUrl is pointed at the server and
 * DeviceArmProcessor.clearArmState(null) runs, so arm state cached by one test does not reach the
 * next. Query results come back on another thread, so tests wait on the Watcher's latch or poll
 * the server's request list. The last test checks that the arm-choice dialog from queryArmState
 * survives recreation of its activity.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceArmService
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRDeviceArmState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ArmStateListener
import unnamed.DeviceArmProcessor
import unnamed.IsapiHolder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeviceArmServiceTest {

    /**
     * Worked example: channel 1 with disturbEnabled true must map to DISARM, and channel 2 with
     * false to SILENT_ARM, as the first test asserts.
     */
    private var answer = """{"DisturbChannelList":[{"channelID":1,"disturbEnabled":true},{"channelID":2,"disturbEnabled":false}]}"""
    private val server = LoopbackServer { answer }.begin()

    @Before
    fun device() {
        IsapiHolder.baseUrl = server.baseUrl
        DeviceArmProcessor.clearArmState(null)
    }

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
    }

    private class Watcher : ArmStateListener {
        /**
         * A single count: the latch opens on the first state callback, so the test can block until
         * the background query is delivered.
         */
        val latch = CountDownLatch(1)
        var state: NVRDeviceArmState? = null
        override fun onArmStateChanged(state: NVRDeviceArmState) {
            this.state = state
            latch.countDown()
        }
    }

    private fun service() = ARouter.getInstance().build("/devicesetting/arm/action/service").navigation() as DeviceArmService

    @Test
    fun deviceArmServiceQueriesAndCachesTheChannelArmStates() {
        val service = service()
        val watcher = Watcher()
        service.addArmCallback("NVR1", watcher)
        assertTrue(watcher.latch.await(5, TimeUnit.SECONDS))
        // Runs main-thread work queued around the callback before the cache is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("GET /ISAPI/Event/notification/disturbChannels", server.requests[0].key)
        assertEquals(
            listOf(NVRDeviceArmState.NVRChannelArmState(1, NVRArmState.DISARM), NVRDeviceArmState.NVRChannelArmState(2, NVRArmState.SILENT_ARM)),
            watcher.state!!.channelArmState
        )
        assertNotNull(service.getDeviceArmState("NVR1"))
        assertTrue(service.isArmed("NVR1"))

        // disarmDevice must drop the cached state for the serial, so both lookups below report no
        // state and not armed.
        service.disarmDevice("NVR1")
        assertNull(service.getDeviceArmState("NVR1"))
        assertFalse(service.isArmed("NVR1"))
    }

    @Test
    fun aDeviceWithNoChannelsKeepsNoState() {
        answer = """{"DisturbChannelList":[]}"""
        val service = service()
        service.addArmCallback("NVR2", Watcher())
        val end = System.currentTimeMillis() + 5000
        // There is no latch to wait on here, so the test polls until the request arrives. It then
        // allows 200 ms more for the answer to be handled before checking that nothing was cached.
        while (server.requests.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(200)
        assertNull(service.getDeviceArmState("NVR2"))
        assertFalse(service.isArmed("NVR2"))
    }

    @Test
    fun theArmChoiceOutlivesARotation() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        service().queryArmState("NVR3", screen.get()) {}
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity as a rotation would. Exactly one
        // DialogFragment, with a live dialog, must be restored.
        screen.recreate()
        val dialog = screen.get().supportFragmentManager.fragments.single() as DialogFragment
        assertNotNull(dialog.dialog)
    }
}
