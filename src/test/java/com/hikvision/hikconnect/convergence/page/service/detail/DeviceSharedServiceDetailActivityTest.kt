/*
 * Checks the read-only shared service page for a device, with the same server setup and polling as
 * the direct detail test. Here the reply nests the company and the policies under a shared object.
 * The page must fill the company name and email from that object and hide the phone and partner
 * rows.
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
class DeviceSharedServiceDetailActivityTest {

    /**
     * The company inside shared has a name and an email but no phone, which is why the phone row
     * is expected to be gone.
     */
    private val server = LoopbackServer {
        """{"resultCode":0,"data":[{"deviceSerial":"S1","groupId":"g1","shareModel":0,
            "shared":{"company":{"name":"Partner Ltd","email":"p@example.com"},"policys":[{"type":0,"status":1,"timeType":-1}]}}]}"""
    }.begin()

    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        // Clearing the client cache after the server stops keeps a client built for this server's
        // URL from serving the next test.
        RetrofitFactory.clientCache.clear()
    }

    /** The partner row of the service page opens the read-only view of what the partner may do. */
    @Test
    fun deviceSharedServiceDetailJob() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceSharedServiceDetailActivity::class.java)
            .putExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO", "S1")
        val activity = Robolectric.buildActivity(DeviceSharedServiceDetailActivity::class.java, intent).setup().get()
        val company = activity.findViewById<View>(R.id.layout_company_detail)
        val end = System.currentTimeMillis() + 5000
        // Idles the looper with short sleeps for up to five seconds, until the reply has made the
        // company layout visible.
        while (company.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals(View.VISIBLE, company.visibility)
        assertEquals("Partner Ltd", activity.findViewById<TextView>(R.id.provider_company_name).text.toString())
        assertEquals("p@example.com", activity.findViewById<TextView>(R.id.contact_email_content).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.contact_phone_layout).visibility)
        // On this page the partner service row stays hidden, even though the reply carries
        // shareModel 0.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.partner_service_layout).visibility)
    }
}
