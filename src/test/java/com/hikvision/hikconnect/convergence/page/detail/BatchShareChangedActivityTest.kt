/*
 * Opens BatchShareChangedActivity with a share-change message and checks the screen's content and
 * its reject path. The test starts a JDK HttpServer on a loopback port, records each request's
 * method and path, and answers every request with errorCode "0". After reject is clicked, the test
 * polls until the page finishes and then compares the recorded requests. A second test builds an
 * expired reset message without a server and checks the status line.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Batch share changed notice: the message's screen lists devices and accounts; rejecting consumes the message with 0 and closes
 * (agreeing also refreshes the list through ActivityUtilsService, whose implementation is not in the build yet). */
@RunWith(RobolectricTestRunner::class)
class BatchShareChangedActivityTest {

    /**
     * Nullable because only the reject test starts a server; tearDown stops it when present.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
    }

    @Test
    fun batchShareNoticeRejectConsumesTheMessageAndCloses() {
        val requests = CopyOnWriteArrayList<String>()
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // for the base URL.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                requests.add("${exchange.requestMethod} ${exchange.requestURI.path}")
                val reply = """{"errorCode":"0"}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                // The same 200 reply with errorCode "0" goes to every request.
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        // The app is pointed at the server before the page is built, so the page's requests go to
        // it.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")

        // One batch holds two devices and one account, which become the list rows counted below.
        val info = SaasMessageInfo().apply {
            id = "M1"
            pushStatus = 12
            isNeedAgree = true
            companyName = "Acme"
            batchHcDevices = listOf(SaasMessageInfo.BatchHcDevice().apply {
                batchDevices = listOf(DevicesEntity().apply { deviceSerial = "S1" }, DevicesEntity().apply { deviceSerial = "S2" })
            })
            batchHcAccounts = listOf(SaasMessageInfo.HcAccount().apply { account = "u@x" })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), BatchShareChangedActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO", info)
        val page = Robolectric.buildActivity(BatchShareChangedActivity::class.java, intent).setup().get()

        assertEquals("Acme", page.findViewById<TextView>(R.id.company_name).text.toString())
        // For this message the bottom layout with its actions is visible.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.bottom_layout).visibility)
        // device header, S1, S2, share-user header, u@x
        assertEquals(5, page.findViewById<RecyclerView>(R.id.rl_change_batch_info_list).adapter!!.itemCount)

        // Reject sends the consume request; the page finishes only after the reply is handled.
        page.findViewById<TextView>(R.id.rejectTv).performClick()
        // Polls for up to 10 s, sleeping 50 ms and then idling the main looper each round.
        val end = System.currentTimeMillis() + 10_000
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(page.isFinishing)
        // Exactly one request is made: a consume post for message M1 with 0 as its last path
        // segment.
        assertEquals(listOf("POST /customer/proxy/customer/trust/v1/msg/M1/consume/0"), requests.toList())
    }

    /** A reset request that has expired says so in its status line. */
    @Test
    fun expiredResetShowsItsStatus() {
        val info = SaasMessageInfo().apply {
            id = "M2"
            pushStatus = 12
            isNeedAgree = true
            // isResetExpired is the flag the status line is expected to reflect.
            isResetExpired = true
            companyName = "Acme"
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), BatchShareChangedActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO", info)
        val page = Robolectric.buildActivity(BatchShareChangedActivity::class.java, intent).setup().get()
        val status = page.findViewById<TextView>(R.id.cousumed_status_detail_tv)
        assertEquals(View.VISIBLE, status.visibility)
        // The status text is the expired-reset string resource.
        assertEquals(page.getString(R.string.saas_reset_pwd_msg_expired), status.text.toString())
    }
}
