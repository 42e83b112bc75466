/*
 * Opens ChimeNoInstallActivity for a saved doorbell, with a chime type and a page-from value in
 * the Intent. With type 1 and page-from 2, the tip and the button show the done texts. Pressing
 * the button then sends a PUT to a local HttpServer that app requests are pointed at, and the page
 * finishes. With type 2 and page-from 0, the button opens ChimeRingTimeSettingActivity with the
 * same device id and chime type. tearDown stops the server if one was started and removes the
 * device.
 */
package com.hikvision.hikconnect.add.devices.doorbell.ys

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Chime install tips: the doorbell's chime page, opened with the chime type the user picked. */
@RunWith(RobolectricTestRunner::class)
class ChimeNoInstallActivityTest {

    /**
     * Only the first test starts a server, so this is nullable and stopped only when set.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
        DeviceManager.removeDevice("DB0001")
    }

    private fun open(chimeType: Int, pageFrom: Int): ChimeNoInstallActivity {
        // The device is saved before the activity is built, under the same serial the id extra
        // names.
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo = DeviceInfo().apply { deviceSerial = "DB0001" } })
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChimeNoInstallActivity::class.java)
            .putExtra("key_device_id", "DB0001")
            .putExtra("key_chime_type", chimeType)
            .putExtra("key_page_from", pageFrom)
        return Robolectric.buildActivity(ChimeNoInstallActivity::class.java, intent).setup().get()
    }

    @Test
    fun mechanicalChimeIsSavedToTheCloudAndThePageCloses() {
        val requests = CopyOnWriteArrayList<String>()
        // Port 0 lets the system pick a free port, read back later through address.port. The
        // handler records the method, path and body of every request and answers each with a
        // code-200 body.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                // Requests are handled on the server's own thread, so they go into a
                // CopyOnWriteArrayList that the test thread reads afterwards.
                requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
                val reply = """{"meta":{"code":200}}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        // Set before the page is opened, so the page's calls go to the local server.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")

        val page = open(chimeType = 1, pageFrom = 2)
        assertEquals(page.getString(R.string.chime_machine_tips1_done), page.findViewById<TextView>(R.id.tvTip).text.toString())
        assertEquals(page.getString(R.string.complete_txt), page.findViewById<Button>(R.id.btn_next).text.toString())

        page.findViewById<Button>(R.id.btn_next).performClick()
        // Polls for up to ten seconds, idling the main looper each round, so the server's reply
        // can be delivered and the page can finish.
        val end = System.currentTimeMillis() + 10_000
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(page.isFinishing)
        // The entry must show a PUT with a form body whose chimeType is the 1 given in the Intent.
        // The recorded requests are printed on failure to show what was actually sent.
        assertTrue(requests.toString(), requests.contains("PUT /v3/devices/DB0001/chime mode=1&chimeType=1&resultCode=0"))
    }

    @Test
    fun electronicChimeGoesOnToRingTimeSetting() {
        val page = open(chimeType = 2, pageFrom = 0)
        assertEquals(page.getString(R.string.chime_electronic_stand_tips1), page.findViewById<TextView>(R.id.tvTip).text.toString())

        // No server runs in this test, so this path is checked only by the Intent it starts.
        page.findViewById<Button>(R.id.btn_next).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(ChimeRingTimeSettingActivity::class.java.name, next.component?.className)
        assertEquals("DB0001", next.getStringExtra("key_device_id"))
        assertEquals(2, next.getIntExtra("key_chime_type", 0))
    }
}
