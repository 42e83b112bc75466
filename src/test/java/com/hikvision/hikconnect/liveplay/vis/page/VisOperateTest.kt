/*
 * Robolectric tests of the VIS page's unlock and talk buttons; every test opens the page through
 * openVisPage with unlock and talk support switched on. Unlock tests first start a CloudMetaServer
 * that answers with a chosen status code, then click and poll until a toast appears, because the
 * result arrives asynchronously. The server's recorded request lines show which camera's lock was
 * called. Talk tests set the RECORD_AUDIO grant before clicking and read the talking flag of the
 * selected window's intercom component. tearDown stops the server, removes the device and clears
 * PlayStateHolder.camera so no state reaches the next test.
 */
package com.hikvision.hikconnect.liveplay.vis.page

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.mainlive.component.intercom.widget.TalkTypeDialog
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.liveplay.CloudMetaServer
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.IntercomComponent2
import unnamed.PlayStateHolder
import unnamed.R
import java.time.Duration

/**
 * VIS live page, main operate bar: the unlock button under the window opens the door of the camera
 * shown through the cloud (VisOperateComponent's view, the window's PlayComponentGroup, VisUnlockComponent)
 * and tells whether it opened; the talk button starts the window's talk (IntercomComponent2) once the
 * microphone may be used, after the user chose the kind of talk where the device offers a choice.
 */
@RunWith(RobolectricTestRunner::class)
class VisOperateTest {

    private val serial = "V55012873"
    /**
     * Stays null until serve() runs; talk tests never start a server, so requests and tearDown
     * both allow for null.
     */
    private var server: CloudMetaServer? = null
    /**
     * Lists the request lines the server recorded, or an empty list when no server was started.
     */
    private val requests: List<String> get() = server?.requests ?: emptyList()

    @After
    fun tearDown() {
        server?.stop()
        DeviceManager.removeDevice(serial)
        PlayStateHolder.camera = null
    }

    private fun serve(code: Int) {
        // code is the status the server answers every request with: 200 leads to the unlocked
        // toast and 404 to the failure toast in the tests below.
        server = CloudMetaServer(code)
    }

    /**
     * With doorbellTalk 0 the talk button starts talking directly; with 1 the click first opens
     * TalkTypeDialog for a choice.
     */
    private fun open(doorbellTalk: Int = 0) = openVisPage(serial) {
        deviceSupport.supportUnLock = 1
        deviceSupport.supportTalk = 1
        deviceSupport.supportDoorbellTalk = doorbellTalk
    }

    /**
     * Reads the intercom controller of whichever window is selected, so after a page switch it
     * follows the new camera.
     */
    private fun intercomOf(activity: VisLivePlayActivity): IntercomComponent2 =
        activity.visFragment!!.selectedController!!.getComponentController(ComponentKey.INTERCOM) as IntercomComponent2

    /**
     * Polls for up to 10 s. Each round sleeps 50 ms and then drains the main looper, because
     * Robolectric runs main-thread callbacks only when idled. On timeout it returns quietly and
     * leaves failure to the assertions.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun unlockButtonOpensTheDoorOfTheCameraShown() {
        serve(200)
        val activity = open()
        // Switching to the second camera first shows that the unlock targets the camera shown, not
        // always camera 1.
        activity.findViewById<ScrollPlayLayout>(R.id.play_layout).selectPage(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val unlock = activity.findViewById<View>(R.id.vis_unlock_btn)
        assertEquals(View.VISIBLE, unlock.visibility)

        unlock.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        // The path carries camera number 2. The recorded requests are the failure message, so a
        // mismatch prints every line.
        assertTrue(requests.toString(), requests.contains("PUT /v3/devices/$serial/2/lock lockIndex=0&type=1"))
        assertEquals(activity.getString(R.string.video_intercom_unlocked), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusedUnlockSaysTheDoorStaysShut() {
        serve(404)
        val activity = open()
        // Without a page switch camera 1 is shown; the 404 answer must produce the failure toast.
        activity.findViewById<View>(R.id.vis_unlock_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(activity.getString(R.string.video_intercom_failed_in_unlock), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun talkButtonStartsTheTalkOfTheWindowShown() {
        val activity = open()
        // The grant is set before the click because the permission is checked when the button is
        // pressed.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.findViewById<View>(R.id.vis_talk_btn).performClick()

        assertTrue(intercomOf(activity).talking)
    }

    @Test
    fun aDeviceWithTalkTypesAsksWhichTalkFirst() {
        val activity = open(doorbellTalk = 1)
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.findViewById<View>(R.id.vis_talk_btn).performClick()
        // When the device offers talk types, the click only opens the dialog and no talk has
        // started yet.
        assertFalse(intercomOf(activity).talking)

        val dialog = ShadowDialog.getLatestDialog() as TalkTypeDialog
        // Choices are found by their text among the dialog's touchable TextViews. single() fails
        // if the half-duplex label is missing or repeated.
        val choices = dialog.window!!.decorView.touchables.filterIsInstance<TextView>()
        choices.single { it.text.toString() == activity.getString(R.string.p07_talk_type_half_duplex) }.performClick()

        assertTrue(intercomOf(activity).talking)
        // Picking a type both starts the talk and closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutTheMicrophoneNoTalkStarts() {
        val activity = open()
        shadowOf(activity.application).denyPermissions(Manifest.permission.RECORD_AUDIO)
        activity.findViewById<View>(R.id.vis_talk_btn).performClick()

        // With RECORD_AUDIO denied, the click leaves the intercom idle.
        assertFalse(intercomOf(activity).talking)
    }
}
