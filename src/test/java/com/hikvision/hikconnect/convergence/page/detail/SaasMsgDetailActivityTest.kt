/*
 * Tests the SaaS message detail screen as it is reached from the message list. open builds a plain
 * caller activity and asks the OldConvergencePageService found through ARouter to show the
 * message. It then takes the intent that was started and launches SaasMsgDetailActivity from it.
 * serve starts a loopback HttpServer that logs the method, path and body of each request, gives
 * every request the same success reply, and points the app's server URL at it. The pushStatus,
 * consumed and acceptance fields of SaasMessageInfo decide which case a test sees: an unanswered
 * application with buttons, an answered one showing its result, or a transfer whose detail must be
 * fetched.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SaaS message detail: a provider's trust permission application, opened through the convergence
 * service as the message list opens it, shows its provider and the
 * device policies asked for; rejecting it declines the trust on the server, consumes the message with 0
 * and closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class SaasMsgDetailActivityTest {

    /**
     * Created per test by serve and stopped with no delay in tearDown.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
    }

    /** A cloud on loopback that accepts every request; the app's server address points at it. */
    private fun serve(): CopyOnWriteArrayList<String> {
        val requests = CopyOnWriteArrayList<String>()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
                // errorCode, resultCode and meta.code all say success, so whichever field a
                // response parser reads, the call counts as succeeded. The reply carries no data
                // field, which is why the transfer detail comes back empty.
                val reply = """{"errorCode":"0","resultCode":"0","meta":{"code":200}}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
        return requests
    }

    /** Opens [info] through the convergence service as the message list does. */
    private fun open(info: SaasMessageInfo): SaasMsgDetailActivity {
        // A bare Activity is the context the service starts from; its shadow records the intent
        // the service starts.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).showSaasMessage(caller, info)
        val intent = shadowOf(caller).nextStartedActivity
        // Checks that the service routes to this detail page, then builds the page from that same
        // intent so the extras arrive as the service set them.
        assertEquals(SaasMsgDetailActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SaasMsgDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun trustPermissionApplicationRejectDeclinesAndCloses() {
        val requests = serve()
        val info = SaasMessageInfo().apply {
            // id goes into the consume path, and ezvMsgId and appKey are sent as authorizeId and
            // appKey in the reject request, as the assertions below check.
            id = "M1"
            ezvMsgId = "EZ1"
            appKey = "K1"
            groupId = "G1"
            // pushStatus 2 with consumed 0 is an unanswered trust application, so the operate
            // layout with the answer buttons is shown.
            pushStatus = 2
            consumed = 0
            companyName = "Acme Security"
            devices = listOf(DevicesEntity().apply {
                deviceSerial = "S1"
                deviceName = "Door camera"
                // Two policies are asked for, one selected and one not, and both are listed: one
                // device row plus two policy rows gives the item count of 3.
                expPolicy = listOf(
                    ExpPolicyEntity().apply { type = 1; isSelected = 1 },
                    ExpPolicyEntity().apply { type = 3; isSelected = 0 }
                )
            })
        }
        // the message list hands the message to the convergence service, which opens its detail
        val page = open(info)

        assertEquals(page.getString(R.string.saas_trust_permission_application),
            page.findViewById<TitleBar>(R.id.title_bar).title)
        assertEquals("Acme Security", page.findViewById<TextView>(R.id.company_name).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.operate_layout).visibility)
        // the device row, then one row per policy asked for
        assertEquals(3, page.findViewById<RecyclerView>(R.id.site_device_recyclerview).adapter!!.itemCount)

        page.findViewById<TextView>(R.id.rejectTv).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, draining the main looper so the reject reply reaches the
        // page and it finishes.
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(page.isFinishing)
        val reject = requests.first { it.startsWith("POST /v3/open/trust/v1/push/reject") }
        // The reject body carries authorizeId=EZ1 and appKey=K1 pairs plus the device serial.
        assertTrue(reject, reject.contains("authorizeId=EZ1") && reject.contains("appKey=K1") && reject.contains("S1"))
        // The consume call can arrive after the page finishes, so this loop only watches the
        // request log for the path ending in consume/0 and does not drain the looper.
        val consume = System.currentTimeMillis() + 5_000
        while (requests.none { it.startsWith("POST /customer/proxy/customer/trust/v1/msg/M1/consume/0") } && System.currentTimeMillis() < consume) {
            Thread.sleep(50)
        }
        // Passing requests.toString() as the message prints the whole log if the consume call
        // never came.
        assertTrue(requests.toString(), requests.any { it.startsWith("POST /customer/proxy/customer/trust/v1/msg/M1/consume/0") })
    }

    /** A device group transfer whose detail the cloud answers without data tells the user so. */
    @Test
    fun transferAnsweredWithoutDetailShowsTheServerError() {
        serve()
        val page = open(SaasMessageInfo().apply {
            id = "M3"
            groupId = "G1"
            // pushStatus 21 is the group transfer case; serve's reply has no data, so loading the
            // detail yields nothing and the page should toast device_server_error.
            pushStatus = 21
            consumed = 0
            companyName = "Acme Security"
        })
        val expected = page.getString(R.string.device_server_error)
        val end = System.currentTimeMillis() + 10_000
        // The toast only appears after the network reply, so this waits up to ten seconds for it.
        while (!ShadowToast.showedToast(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(ShadowToast.showedToast(expected))
    }

    /** An application already approved shows its result and offers no answer buttons. */
    @Test
    fun answeredApplicationShowsItsResultWithoutButtons() {
        serve()
        val page = open(SaasMessageInfo().apply {
            id = "M2"
            groupId = "G1"
            pushStatus = 2
            // consumed 1 with acceptance "true" is an approved application; its state is checked
            // right after setup, with no server wait.
            consumed = 1
            acceptance = "true"
            companyName = "Acme Security"
        })
        val status = page.findViewById<TextView>(R.id.cousumed_status_detail_tv)
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(page.getString(R.string.comsumed_status_approved), status.text.toString())
        // Once the application is answered, both the bottom buttons and the message header are
        // hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.bottom_layout).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.saas_msg_header_layout).visibility)
    }
}
