/*
 * Drives WakeUpDialog against a small loopback HTTP server that plays the solar camera. Each test
 * starts the server with a fixed JSON answer and shows the dialog in a Robolectric activity, with
 * its controller aimed at that server. It then polls while advancing the main looper until a
 * result arrives or the controller marks failure. A statusCode of 1 ends in a true result;
 * statusCode 4 leaves the dialog failed, and closing it reports false.
 */
package hik.common.os.solarcamerawakeup.view

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class WakeUpDialogTest {

    private var server: ServerSocket? = null

    /** a loopback camera that answers every request with [body] */
    private fun camera(body: String): String {
        // Port 0 lets the system choose a free port, bound to loopback only; the socket is kept in
        // server so tearDown can close it.
        val socket = ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())
        server = socket
        thread(isDaemon = true) {
            while (!socket.isClosed) {
                // accept throws once tearDown closes the socket, and returning then ends the
                // daemon thread.
                val client = try { socket.accept() } catch (e: Exception) { return@thread }
                client.use {
                    val input = it.getInputStream().bufferedReader()
                    // Reads and drops header lines up to the blank line that ends them; a request
                    // body is never read.
                    while (input.readLine()?.isNotEmpty() == true) { }
                    val bytes = body.toByteArray()
                    it.getOutputStream().write(
                        ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\n" +
                            "Connection: close\r\n\r\n").toByteArray() + bytes
                    )
                }
            }
        }
        return "http://127.0.0.1:${socket.localPort}/"
    }

    @After
    fun tearDown() {
        server?.close()
    }

    private fun showDialog(baseUrl: String, results: MutableList<Boolean?>): WakeUpDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = WakeUpDialog()
        dialog.controller.baseUrl = baseUrl
        dialog.controller.timeoutSeconds = 2
        dialog.onResult = { results.add(it) }
        dialog.show(activity.supportFragmentManager, "wake_up")
        // Running the pending main-looper work lets the fragment transaction attach the dialog
        // before the test starts waiting.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /**
     * The answer arrives on another thread, so each round sleeps for real and then advances the
     * paused main looper by 100 ms to run posted callbacks. It gives up after 10 seconds, and the
     * asserts then fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
    }

    @Test
    fun wakeUpSolarCamera() {
        val results = mutableListOf<Boolean?>()
        showDialog(camera("""{"statusCode":1,"errorCode":0,"statusString":"OK","mode":"normal"}"""), results)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf<Boolean?>(true), results)
    }

    @Test
    fun cameraThatStaysAsleepShowsFailureAndClosesWithFalse() {
        val results = mutableListOf<Boolean?>()
        val dialog = showDialog(camera("""{"statusCode":4,"errorCode":1,"statusString":"Device Busy"}"""), results)
        waitFor { dialog.controller.failed }
        val root = dialog.requireView()
        assertTrue(dialog.controller.failed)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_failed_bottom_tip).visibility)
        root.findViewById<View>(R.id.btn_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Boolean?>(false), results)
    }
}
