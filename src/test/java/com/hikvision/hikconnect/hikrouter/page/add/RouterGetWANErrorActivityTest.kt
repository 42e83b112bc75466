/*
 * Tests the retry button of RouterGetWANErrorActivity against a FakeRouter whose only answer is a
 * WAN status list. retry starts the router, opens the page with the password extra and clicks
 * retry. The two tests then differ only in the networkStatus the router reports. Connected must
 * carry the password on to RouterNetConfigActivity, and disconnected must leave the page showing a
 * toast with no started activity.
 */
package com.hikvision.hikconnect.hikrouter.page.add

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.hikrouter.FakeRouter
import com.hikvision.hikconnect.hikrouter.page.netconfig.RouterNetConfigActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.R

/** Router add, WAN error page: retry asks the router for its WAN status and goes on once it is connected. */
@RunWith(RobolectricTestRunner::class)
class RouterGetWANErrorActivityTest {

    private var router: FakeRouter? = null

    @After
    fun tearDown() {
        router?.stop()
    }

    /**
     * The FakeRouter is started before the activity is built, so TDSDKManager already points at
     * its port when retry is clicked.
     */
    private fun retry(wanStatus: String): RouterGetWANErrorActivity {
        router = FakeRouter(mapOf("GetWanInfoList" to
            "<PPPoEStatusList><PPPoEStatus><networkStatus>$wanStatus</networkStatus></PPPoEStatus></PPPoEStatusList>")).start()
        val intent = Intent(App.instance!!, RouterGetWANErrorActivity::class.java).putExtra("KEY_PWD", "Admin12345")
        val activity = Robolectric.buildActivity(RouterGetWANErrorActivity::class.java, intent).setup().get()
        activity.findViewById<TextView>(R.id.bt_router_retry).performClick()
        return activity
    }

    /**
     * Polls for up to ten seconds, idling the main looper every round.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun connectedWanGoesOnToNetConfigWithThePassword() {
        val activity = retry("connected")
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }

        assertEquals(RouterNetConfigActivity::class.java.name, next!!.component!!.className)
        assertEquals("Admin12345", next!!.getStringExtra("KEY_PWD"))
    }

    @Test
    fun unlinkedWanStaysWithAHint() {
        val activity = retry("disconnected")
        // The toast marks the end of the retry here, since no activity is started in this case.
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals(activity.getString(R.string.hik_router_wan_not_link), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
