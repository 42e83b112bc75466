/*
 * One test of the repair screen. Opened with a serial under "key_serial_no", it searches again and
 * returns what it finds to its caller. A loopback HttpServer answers only the search path, with a
 * fixed success reply for "PT7654321". The test clicks search, waits for the screen to finish,
 * then checks the result code and the device unwrapped from the "data" extra through ParcelUtils.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.ParcelUtils
import unnamed.R
import java.net.InetAddress
import java.net.InetSocketAddress

/** After repairing a device with an illegal serial, it is searched for again and returned to the search page. */
@RunWith(RobolectricTestRunner::class)
class DeviceRepairActivityTest {

    /**
     * Held so tearDown can stop the server even when the test fails part way.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
    }

    @Test
    fun repairedDeviceIsFoundAndReturned() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Only the search path has a handler. Any other path gets HttpServer's default
            // not-found reply.
            createContext("/api/mobile/device/search") { exchange ->
                val reply = """{"meta":{"code":200},"deviceInfo":{"subSerial":"PT7654321","model":"PT-IPC-B240"}}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        // Points the app at the port the server was bound to.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
        // as the search page's illegal-serial overlay opens it
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), DeviceRepairActivity::class.java)
            .putExtra("key_serial_no", "PT7654321")
        val page = Robolectric.buildActivity(DeviceRepairActivity::class.java, intent).setup().get()
        page.findViewById<android.view.View>(R.id.device_repair_search_btn).performClick()
        // Polls for up to 10 s. If the screen never finishes, the result assertions below fail.
        val end = System.currentTimeMillis() + 10_000
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // !! throws if the unwrapped extra is null.
        val info: SearchDeviceInfo? = ParcelUtils.unwrap(shadowOf(page).resultIntent.getParcelableExtra<Parcelable>("data"))
        assertEquals("PT7654321", info!!.subSerial)
    }
}
