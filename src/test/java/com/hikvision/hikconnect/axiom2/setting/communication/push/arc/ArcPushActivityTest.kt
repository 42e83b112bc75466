/*
 * Checks the alarm receiving centre push screen under Robolectric, running it against the panel
 * that the PanelSession rule provides. setUp clears the cache and seeds the panel's push
 * capability and the settings stored for centre 2. The test then opens the screen for that centre
 * and waits for its two switch items. It taps switches through the adapter's child-click listener,
 * presses save and polls the panel until the saved values arrive. The point is that a switch whose
 * capability carries a contract stays off until the switch it names is on.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.arc

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import axiompanel.PanelSession
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.ArcPushAdapter
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class ArcPushActivityTest {

    /**
     * The rule owns the panel for each test; `panel` is read from it once, when the test instance
     * is built.
     */
    @get:Rule
    val session = PanelSession("Q00000019")
    private val panel = session.panel

    @Before
    fun setUp() {
        // Emptying the shared cache means no capability stored by an earlier test is reused in
        // place of the one seeded below.
        IsapiDataCache.cache.clear()
        panel.push.arcCap.apply {
            addProperty("fireEventEnabled", true)
            // pictures of the PIR cameras may only be sent while fire alarms are sent
            add("pircamVideoAndPictureEnabled", JsonObject().apply {
                add("opt", JsonArray().apply { add(true); add(false) })
                // The contract is a one-entry list that requires fireEventEnabled to be true;
                // while fire is off, the PIR picture switch must refuse to turn on.
                add("contract", JsonArray().apply { add(JsonObject().apply { addProperty("fireEventEnabled", true) }) })
            })
        }
        // Both switches start off for centre 2, the same id the intent passes as arc_id_key.
        panel.push.arcs[2] = JsonObject().apply {
            addProperty("fireEventEnabled", false)
            addProperty("pircamVideoAndPictureEnabled", false)
        }
    }

    /**
     * Polls for up to 5000 ms, idling the main looper each round so posted work and callbacks run,
     * with a 20 ms sleep between rounds. On timeout it returns quietly, so the assertions that
     * follow report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) break
            Thread.sleep(20)
        }
    }

    /** One alarm receiving centre's push switches; a switch resting on another opens only once that one is on */
    @Test
    fun arcPushJob() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ArcPushActivity::class.java).putExtra("arc_id_key", 2)
        val activity = Robolectric.buildActivity(ArcPushActivity::class.java, intent).setup().get()
        // The presenter fills its items asynchronously, one item per capability key seeded above,
        // so the test waits for both.
        waitFor { activity.presenter.items.size == 2 }

        val items = activity.presenter.items
        assertEquals(listOf(PushItemTypeEnum.FIRE_ALARM, PushItemTypeEnum.PIRCAM_GIF), items.map { it.type })
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_arc).adapter as ArcPushAdapter
        // A detached view that only carries the switch id, handed to the listener as if the switch
        // in a row had been tapped.
        val switch = View(activity).apply { id = R.id.iv_switch }

        // Position 1 is PIRCAM_GIF; fire is still off, so the contract holds and the item stays
        // disabled.
        adapter.onItemChildClickListener!!.invoke(adapter, switch, 1)
        assertFalse(items[1].enabled)
        // Turning fire on at position 0 satisfies the contract, so the retry at position 1 enables
        // the PIR item.
        adapter.onItemChildClickListener!!.invoke(adapter, switch, 0)
        adapter.onItemChildClickListener!!.invoke(adapter, switch, 1)
        assertTrue(items[1].enabled)

        activity.findViewById<View>(R.id.tv_save).performClick()
        // The wait is on the PIR key, which is asserted last; the fire key is checked next in the
        // same saved object.
        waitFor { panel.push.arcs[2]!!.get("pircamVideoAndPictureEnabled").asBoolean }
        assertTrue(panel.push.arcs[2]!!.get("fireEventEnabled").asBoolean)
        assertTrue(panel.push.arcs[2]!!.get("pircamVideoAndPictureEnabled").asBoolean)
    }
}
