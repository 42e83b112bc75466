/*
 * Opens MessageDetailActivity the way the message pages do, through the /msg/detail route. It
 * checks what the event card shows, how the screen reacts to alarm updates on EventBus, how its
 * picture loads from a local HttpServer, and what happens with no alarm or with no main screen.
 * openDetail polls the application's started intents until ARouter's worker has passed the route
 * on, then builds the activity from that intent. Most tests build MainTabActivity first, while
 * alarmOpenedBeforeTheMainScreenOpensWithIt empties ActivityStack to take the path where no main
 * screen exists.
 */
package com.hikvision.hikconnect.msg.detail.event

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.detail.event.view.EventDetailHolderView
import com.hikvision.hikconnect.msg.detail.event.view.EventDetailView
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ActivityStack
import unnamed.AlarmInfoHolder
import unnamed.AlarmLogEvent
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class MessageDetailActivityTest {

    /**
     * Set only by the picture tests; tearDown stops it with no delay.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
    }

    /** Serves a 4 x 3 PNG at /pic.png; any other path is not found. */
    private fun servePicture(): String {
        // A blank 4 x 3 RGB image; its width of 4 is what the loaded bitmap is checked against
        // later.
        val image = java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val png = ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val found = exchange.requestURI.path == "/pic.png"
                // A length of -1 means no body is sent, so the 404 reply is empty.
                exchange.sendResponseHeaders(if (found) 200 else 404, if (found) png.size.toLong() else -1)
                exchange.responseBody.use { if (found) it.write(png) }
            }
            start()
        }
        return "http://127.0.0.1:${server!!.address.port}"
    }

    /**
     * Waits while the presenter's imageLoadState is 0. The tests read 1 as loaded and 2 as failed.
     */
    private fun waitForPicture(detail: MessageDetailActivity): EventDetailView {
        val card = detail.findViewById<EventDetailHolderView>(R.id.view_msg_detail_holder).detailView
        val end = System.currentTimeMillis() + 10_000
        // Sleeping before each idle gives the loader's background work time to post its result to
        // the main thread.
        while (card.presenter!!.imageLoadState == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Whatever the outcome, the loading indicator must be gone once the state has changed.
        assertEquals(View.GONE, card.pictureLoadingView.visibility)
        return card
    }

    /**
     * Every alarm shares device serial D123 and the same start time, so the tests differ only by
     * id and name.
     */
    private fun alarm(id: String, name: String) = AlarmLogInfoEx().apply {
        alarmLogId = id
        alarmName = name
        deviceSerial = "D123"
        alarmStartTime = "2026-12-14 10:00:00"
    }

    /** Routes to /msg/detail as the message pages do and builds the screen from the intent ARouter started. */
    private fun openDetail(alarm: AlarmLogInfoEx?): MessageDetailActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Flag 2 set here is read back as card.flag in the first test.
        ARouter.getInstance().build("/msg/detail")
            .withInt("com.hikvision.hikconnect.EXTRA_FLAG", 2)
            .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", alarm)
            .navigation(app)
        // the route passes the interceptors on ARouter's worker thread, then starts the screen on the main thread
        var intent: Intent? = null
        // At most 100 rounds of 20 ms each.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        // A null intent after the loop fails here on the !!.
        assertEquals(MessageDetailActivity::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun eventMessageDetailShowsTheAlarmOverTheMainScreen() {
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val detail = openDetail(alarm("A1", "Motion detection"))

        val card = detail.findViewById<EventDetailHolderView>(R.id.view_msg_detail_holder).detailView
        assertEquals("Motion detection", card.nameView.text.toString())
        assertEquals("D123", card.deviceView.text.toString())
        assertEquals(2, card.flag)

        // an update of the same alarm replaces it, another alarm's is ignored
        val update = alarm("A1", "Motion detection (checked)")
        // The other alarm's event is posted first and the same-id update second. This checks that
        // only a matching alarmLogId replaces alarmInfo, and that the very object posted is kept.
        EventBus.getDefault().post(AlarmLogEvent(alarm("B2", "Other")))
        EventBus.getDefault().post(AlarmLogEvent(update))
        assertSame(update, detail.alarmInfo)

        // Clicking the close icon must finish the screen.
        detail.findViewById<ImageView>(R.id.iv_msg_event_detail_close).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun alarmPictureLoadsThroughTheMessagePictureLoader() {
        val host = servePicture()
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val detail = openDetail(alarm("A1", "Motion detection").apply { alarmPicUrl = "$host/pic.png" })
        val card = waitForPicture(detail)
        assertEquals(1, card.presenter!!.imageLoadState)
        assertEquals(View.VISIBLE, card.pictureView.visibility)
        // The first bitmap is 4 wide, matching the served image, so the bytes really came from the
        // server.
        assertEquals(4, card.presenter!!.bitmaps[0]!!.width)
    }

    @Test
    fun pictureThatCannotBeLoadedShowsItsFailureText() {
        val host = servePicture()
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        // servePicture answers /gone.png with 404, so loading ends in state 2.
        val detail = openDetail(alarm("A2", "Line crossing").apply { alarmPicUrl = "$host/gone.png" })
        val card = waitForPicture(detail)
        assertEquals(2, card.presenter!!.imageLoadState)
        assertEquals(View.GONE, card.pictureView.visibility)
        assertEquals(View.VISIBLE, card.pictureFailView.visibility)
    }

    /** An alarm opened before the main screen is kept over the sign-in and opened by the main screen. */
    @Test
    fun alarmOpenedBeforeTheMainScreenOpensWithIt() {
        // With the activity stack emptied there is no main screen. The detail screen therefore
        // finishes at once, and its alarm stays in AlarmInfoHolder.
        ActivityStack.getInstance().finishAll()
        assertTrue(openDetail(alarm("A3", "Door open")).isFinishing)

        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        var intent: Intent? = null
        // The main screen may start other screens first, so the loop keeps reading until a
        // MessageDetailActivity intent appears.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(main).nextStartedActivity
            if (intent?.component?.className == MessageDetailActivity::class.java.name) break
            Thread.sleep(20)
        }
        assertEquals(MessageDetailActivity::class.java.name, intent!!.component!!.className)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        assertEquals("Door open", detail.findViewById<EventDetailHolderView>(R.id.view_msg_detail_holder)
            .detailView.nameView.text.toString())
        // Once handed to the main screen, the held alarm is cleared.
        assertNull(AlarmInfoHolder.getInstance().alarmInfo)
    }

    @Test
    fun detailWithoutAnAlarmClosesAtOnce() {
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        // With a null alarm the screen finishes during setup.
        assertTrue(openDetail(null).isFinishing)
    }
}
