/*
 * Drives the device service detail page under Robolectric against a local loopback server. Setup
 * points the app's server URL at that server, and the test starts the activity with a serial
 * extra. It pumps the main looper until the company block turns visible, then checks the single
 * request and the views filled from the reply. Teardown stops the server and empties
 * RetrofitFactory.clientCache, so that cached clients do not outlive this server.
 */
package com.hikvision.hikconnect.convergence.page.service.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class DeviceServiceDetailActivityTest {

    /**
     * The reply body is one device with three policies, all with timeType -1. Types 0 and 2 have
     * status 1 and type 3 has status 0, and the last assertions expect the policy rows to follow
     * those statuses.
     */
    private val server = LoopbackServer {
        """{"resultCode":0,"data":[{"deviceSerial":"S1","companyName":"Acme Security","companyPhone":"555 0101",
            "shareModel":0,"groupId":"g1","policys":[{"type":0,"status":1,"timeType":-1},{"type":2,"status":1,"timeType":-1},
            {"type":3,"status":0,"timeType":-1}]}]}"""
    }.begin()

    /**
     * Runs before each test so that the page's requests reach the loopback server and not a
     * configured host.
     */
    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
    }

    /** The page ConvergenceServiceImpl.gotoServiceDetailActivity opens loads the device's provider and policies. */
    @Test
    fun deviceServiceDetailJob() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceServiceDetailActivity::class.java)
            .putExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO", "S1")
        val activity = Robolectric.buildActivity(DeviceServiceDetailActivity::class.java, intent).setup().get()
        val company = activity.findViewById<View>(R.id.layout_company_detail)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds. Idling the main looper runs posted callbacks, and the
        // sleep gives the network thread time to deliver the reply; the loop ends as soon as the
        // company layout is visible.
        while (company.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals(View.VISIBLE, company.visibility)
        // single() also fails if the page made more or fewer than one request, and the body must
        // carry the serial passed in the intent.
        assertTrue(server.requests.single().body.contains("S1"))
        assertEquals("Acme Security", activity.findViewById<TextView>(R.id.provider_company_name).text.toString())
        assertEquals("555 0101", activity.findViewById<TextView>(R.id.contact_phone_content).text.toString())
        // The reply has no email field, so the email row is expected to stay gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.contact_email_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.device_policy_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.policy_preview_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.policy_arc_layout).visibility)
        // playback is granted but not active
        assertEquals(View.GONE, activity.findViewById<View>(R.id.policy_replay_layout).visibility)
    }
}
