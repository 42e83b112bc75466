/*
 * Tests two pieces that sit over a window of the main playback screen, which is opened by its
 * route. One test attaches a linkage message play view to the window and checks its portrait
 * insets. It then shows that turning playability off stops the window only while that view is
 * attached. The other test feeds a saved picture to a capture presenter and binds a capture layer
 * to it with a host that counts hides. It follows the tip flag, the thumbnail click into the album
 * and the layer's delayed self-hide.
 */
package com.hikvision.hikconnect.playback.linkagemessage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.album.AlbumListActivity
import com.hikvision.hikconnect.playback.linkagemessage.component.capture.playview.LinkageMessagePlaybackCapturePlayView
import com.hikvision.hikconnect.playback.linkagemessage.playview.LinkageMessagePlaybackView
import com.hikvision.hikconnect.playback.linkagemessage.playview.ListUtils
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import com.hikvision.hikconnect.utils.Utils
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.CapturePresenter
import unnamed.ComponentViewHost
import unnamed.GuideSettings
import unnamed.R

/** The linkage message's play view and capture layer over a window of the playback screen. */
@RunWith(RobolectricTestRunner::class)
class LinkageMessagePlaybackTest {

    /**
     * Serial of the device that openPlayback saves and tearDown removes.
     */
    private val serial = "L12345678"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    /**
     * Returns the first activity started from from within 100 rounds of idling and 20 ms sleeps,
     * or null; each intent leaves the shadow's queue as it is read.
     */
    private fun startedIntent(from: Activity): Intent? {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The playback screen, opened by its route as the alarm message opens it. */
    private fun openPlayback(): MainPlaybackActivity {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        // The device and its camera 1 must be saved before the route runs, so the camera list
        // passed to it resolves.
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1)))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/playback/main")
            .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1)))
            .navigation(from)
        val intent = startedIntent(from)
        // Fails with this message if the route never started an activity.
        assertNotNull("the route opened no screen", intent)
        val activity = Robolectric.buildActivity(MainPlaybackActivity::class.java, intent).setup().get()
        // Runs work the screen posted during setup before the caller uses its window.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theClipStopsWhenTheMessageMayNoLongerPlayIt() {
        val activity = openPlayback()
        val window = activity.timeBarPlaybackFragment.selectedController!!
        // Built in code with no attributes and no default style.
        val view = LinkageMessagePlaybackView(activity, null, 0)
        view.setPlayController(window)
        // The view must be attached, because the test later detaches it to show that stopping
        // depends on attachment.
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // A phone in portrait keeps the clip inset below the title.
        val margins = view.getPlayViewLayout()!!.layoutParams as FrameLayout.LayoutParams
        // Insets are given in dp and converted by Utils.dp2px: 46 on top and 15 on the left.
        assertEquals(Utils.dp2px(activity, 46f), margins.topMargin)
        assertEquals(Utils.dp2px(activity, 15f), margins.leftMargin)

        window.startPlay(false)
        // Play has started, so the STOP check below shows the effect of setPlayable.
        assertNotEquals(PlayStatus.STOP, window.getPlayStatus())
        // While the view is attached, this call stops the window.
        ListUtils.setPlayable(false)
        assertEquals(PlayStatus.STOP, window.getPlayStatus())

        // Once the view is gone it no longer stops the window.
        (view.parent as ViewGroup).removeView(view)
        window.startPlay(false)
        ListUtils.setPlayable(false)
        // Once the view is detached, the same call leaves the window playing.
        assertNotEquals(PlayStatus.STOP, window.getPlayStatus())
        // Stops the window so the test leaves no playback running.
        window.stopPlay(true)
    }

    @Test
    fun aCaptureShowsItsTipOnceAndItsThumbnailOpensTheAlbum() {
        val activity = openPlayback()
        val page = activity.timeBarPlaybackFragment
        val window = page.selectedController!!
        val picture = File(activity.filesDir, "capture.jpg")
        // A real 320x180 JPEG, so the reported path names a picture that can be read.
        picture.outputStream().use { Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }

        // The player reports the saved picture to the window's capture presenter.
        val presenter = CapturePresenter(window)
        // The message's obj carries the saved path, which the presenter keeps as lastCapturePath.
        presenter.onCaptureMessage(108, Message.obtain().apply { obj = picture.absolutePath })
        assertEquals(picture.absolutePath, presenter.lastCapturePath)

        // Counts hideCaptureView calls made for this window's source only.
        var hidden = 0
        val view = LinkageMessagePlaybackCapturePlayView(activity)
        view.component = object : ComponentViewHost {
            override fun getFragment(): PlayFragment = page
            override fun hideCaptureView(source: PlaySource?) {
                // An identity check, so hides for any other source are not counted.
                if (source === window.getPlaySource()) hidden++
            }
        }
        view.bind(presenter, window.getPlaySource())
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The tip flag is on before the first show, so that show displays the tip and clears the
        // flag.
        GuideSettings.SHOW_CAPTURE_TIP.set(true)

        view.onPlayViewShown()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.capture_layout).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.capture_tip).visibility)
        assertFalse(GuideSettings.SHOW_CAPTURE_TIP.get() == true)

        // The tip is not offered again on the next capture.
        view.findViewById<View>(R.id.capture_tip).visibility = View.GONE
        view.onPlayViewShown()
        assertEquals(View.GONE, view.findViewById<View>(R.id.capture_tip).visibility)

        // Opens the album and hides the layer once, so hidden goes from 0 to 1.
        view.findViewById<View>(R.id.capture_image_layout).performClick()
        assertEquals(AlbumListActivity::class.java.name, startedIntent(activity)?.component?.className)
        assertEquals(1, hidden)

        // Three seconds after the last show the layer hides itself (once; a later show drops the earlier hide).
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        // The delayed hide from the last show adds exactly one more hide.
        assertEquals(2, hidden)
    }
}
