/*
 * Drives CapturePresenter with a fake play window and a recording listener. Window reports playing
 * or idle from its constructor flag and counts capturePicture calls, while Listener stores the
 * saved path and counts failures. One test feeds a capture result message straight into the
 * presenter, and the other asks it to capture from an idle window.
 */
package unnamed

import android.os.Message
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaySource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CapturePresenterTest {

    /**
     * Only the play flag and the capture count matter. Every other member returns null or a fresh
     * object, or does nothing.
     */
    private class Window(private val playing: Boolean) : PlayController2 {
        var captures = 0
        override val playFragment: PlayFragment = object : PlayFragment() {}
        override val windowView: PlayWindowView? = null
        override fun getPlaySource(): PlaySource? = PlaySource()
        override fun getPlayStatus(): PlayStatus = if (playing) PlayStatus.PLAYING else PlayStatus.IDLE
        override fun isPlaying(): Boolean = playing
        override fun startPlay(refreshPlaySource: Boolean) {}
        override fun stopPlay(release: Boolean) {}
        override fun capturePicture() { captures++ }
        override fun registerController(controller: PlayController) {}
        override fun unregisterController(controller: PlayController) {}
        override fun getComponentController(key: ComponentKey): PlayController? = null
        override var componentGroup: PlayController? = null
    }

    private class Listener : CaptureCallback {
        var saved: String? = null
        var failed = 0
        override fun notifyCaptureFailed() { failed++ }
        /**
         * Returns false, so the listener never claims a message itself.
         */
        override fun onCaptureMessage(what: Int, msg: Message): Boolean = false
        override fun notifyCaptureSucceeded(filePath: String) { saved = filePath }
    }

    @Test
    fun captureResultMessageTellsListenersTheSavedPicture() {
        val presenter = CapturePresenter(Window(playing = true))
        val listener = Listener()
        presenter.addListener(listener)

        // The message's obj carries the saved file path. Code 108 must be handled, passed to the
        // listener and kept as lastCapturePath.
        val handled = presenter.onCaptureMessage(108, Message.obtain().apply { obj = "/pictures/a.jpg" })

        assertTrue(handled)
        assertEquals("/pictures/a.jpg", listener.saved)
        assertEquals("/pictures/a.jpg", presenter.lastCapturePath)
        // Messages other than the capture results are left to the caller.
        assertFalse(presenter.onCaptureMessage(1, Message.obtain()))
    }

    @Test
    fun captureOfAWindowThatDoesNotPlayFailsWithoutTakingAPicture() {
        val window = Window(playing = false)
        val presenter = CapturePresenter(window)
        val listener = Listener()
        presenter.addListener(listener)

        // The window is not playing, so the presenter must report one failure and never call
        // capturePicture.
        presenter.capturePictureIfAllowed()

        assertEquals(0, window.captures)
        assertEquals(1, listener.failed)
        assertNull(listener.saved)
    }
}
