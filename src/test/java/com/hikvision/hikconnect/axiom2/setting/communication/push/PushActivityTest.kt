/*
 * Tests the push settings screen, whose tabs are filled from the session panel's cloud and phone
 * push settings. setUp clears the ISAPI cache, then caches a host capability saying phone sending
 * is supported. It also marks three cloud events as supported, with the zone status event switched
 * off, and adds one phone number and one empty slot. The test waits until both tab fragments are
 * filled and checks the cloud items and phone rows. It then turns zone status on through the
 * switch click handler, saves, and waits until the panel has stored the change.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.cloud.CloudPushFragment
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.PhonePushFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class PushActivityTest {

    @get:Rule
    val session = PanelSession("Q00000014")
    private val panel = session.panel

    @Before
    fun setUp() {
        IsapiDataCache.cache.clear()
        // Put after the clear so it survives; it marks phone sending as supported.
        IsapiDataCache.put(HostConfigCapResp::class.java, HostConfigCapResp().apply {
            HostConfigCap = HostConfigCapResp.Cap().apply {
                MsgSend = HostConfigCapResp.MsgSend().apply { isSptPhone = true }
            }
        })
        panel.push.cloudCap.apply {
            addProperty("fireEventEnabled", true)
            addProperty("hostStatusEventEnabled", true)
            addProperty("detectorStatusEventEnabled", true)
        }
        // Stored values differ from the capability only in detector status, so the saved change
        // shows on the panel.
        panel.push.cloud.apply {
            addProperty("fireEventEnabled", true)
            addProperty("hostStatusEventEnabled", true)
            addProperty("detectorStatusEventEnabled", false)
        }
        panel.push.phones.addAll(listOf("5551234", ""))
    }

    /**
     * Up to five seconds of main-looper idling with 20 ms sleeps, stopping early once done()
     * holds.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) break
            Thread.sleep(20)
        }
    }

    /** The push screen loads the cloud and phone settings into its tabs; a changed cloud switch is saved */
    @Test
    fun pushSettingsTabsJob() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PushActivity::class.java)
        val activity = Robolectric.buildActivity(PushActivity::class.java, intent).setup().get()
        // The two fragments load separately, so the wait needs three cloud items and one phone row
        // at once.
        waitFor {
            val shown = activity.supportFragmentManager.fragments
            shown.filterIsInstance<CloudPushFragment>().singleOrNull()?.items?.size == 3 &&
                shown.filterIsInstance<PhonePushFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_phone)?.adapter?.itemCount == 1
        }

        val fragments = activity.supportFragmentManager.fragments
        val cloud = fragments.filterIsInstance<CloudPushFragment>().single()
        assertEquals(
            listOf(PushItemTypeEnum.FIRE_ALARM, PushItemTypeEnum.PANEL_STATUS, PushItemTypeEnum.ZONE_STATUS),
            cloud.items.map { it.type })
        // The checked flags follow the stored cloud values in the same order as the types above.
        assertEquals(listOf(true, true, false), cloud.items.map { it.checked })
        assertEquals(3, activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).tabCount)

        // the phone tab lists only the configured number, not the free slot
        val phone = fragments.filterIsInstance<PhonePushFragment>().single()
        assertEquals(1, phone.requireView().findViewById<RecyclerView>(R.id.rv_phone).adapter!!.itemCount)

        // switch zone status pushing on and save
        val switch = View(activity).apply { id = R.id.iv_switch }
        cloud.onItemChildClick(cloud.adapter, switch, 2)
        cloud.requireView().findViewById<View>(R.id.tv_save).performClick()
        // Polls until the save request has turned the panel's stored value true.
        waitFor { panel.push.cloud.get("detectorStatusEventEnabled").asBoolean }
        assertTrue(panel.push.cloud.get("detectorStatusEventEnabled").asBoolean)
    }
}
