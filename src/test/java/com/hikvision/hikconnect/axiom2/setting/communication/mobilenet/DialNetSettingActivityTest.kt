package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import android.content.Intent
import android.view.View
import android.widget.TextView
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class DialNetSettingActivityTest {

    @get:Rule
    val session = PanelSession("Q00000033")
    private val panel = session.panel

    /** The SIM list's network test row opens the mobile link's test, whose start shows the panel's result */
    private fun testFromSimList(): DialNetSettingActivity {
        val list = Robolectric.buildActivity(SimListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SimListActivity::class.java)).setup().get()
        list.findViewById<View>(R.id.tv_sim_net_test).performClick()
        val intent = shadowOf(list).nextStartedActivity
        val activity = Robolectric.buildActivity(DialNetSettingActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.tv_net_test).performClick()
        session.waitUntil { activity.findViewById<TextView>(R.id.tv_net_test_result).text.isNotEmpty() }
        return activity
    }

    /** Mobile network test: the panel tests the dial link and the screen shows that it passed */
    @Test
    fun dialNetTestJob() {
        val activity = testFromSimList()
        assertEquals(listOf("dial"), panel.sim.netTests)
        assertEquals(activity.getString(R.string.p03_net_test_success),
            activity.findViewById<TextView>(R.id.tv_net_test_result).text.toString())
    }

    /** With no SIM dialing the panel's test fails and the screen says so */
    @Test
    fun noDialingSimFailsTheTest() {
        panel.sim.dialing.keys.forEach { panel.sim.dialing[it] = false }
        val activity = testFromSimList()
        assertEquals(activity.getString(R.string.p03_net_test_failed),
            activity.findViewById<TextView>(R.id.tv_net_test_result).text.toString())
    }
}
