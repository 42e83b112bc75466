/*
 * Tests MainPlayActivity opened through the /mainplay/main route, with two online devices seeded
 * in DeviceManager. open lets a test add extras to the Postcard and navigates from a bare caller
 * activity. started then polls the caller's shadow for the intent, builds MainPlayActivity, and
 * advances the main looper by 300 ms. The tests cover playback from the VIS live page's more menu,
 * and live channels stored in MemoryChannelStore on back and recovered later. They also cover
 * event playback listing a device's alarms from AlarmLogStore, and a picture load racing a row
 * click. Every shared store and Glide is reset in tearDown.
 */
package com.hikvision.hikconnect.play.mainplay

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import org.robolectric.shadows.ShadowDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import java.time.Duration
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.play.mainplay.component.eventlist.page.EventPlayBackFragment
import org.junit.Assert.assertNull
import unnamed.AlarmLogStore
import unnamed.DayPlaybackSource
import unnamed.DeviceDeletedEvent
import unnamed.MemoryChannelStore
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.executor.GlideExecutor
import java.io.File
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * The main play page, opened by its route /mainplay/main as the VIS title's playback item
 * opens it (EXTRA_PLAY_MODE, EXTRA_CAMERA_LIST), or for live play.
 */
@RunWith(RobolectricTestRunner::class)
class MainPlayActivityTest {

    private val serial = "M20481632"
    private val other = "M20481633"

    /**
     * Each device and its single channel 1 get status 1, with the same device type.
     */
    @Before
    fun setUp() {
        for (s in listOf(serial, other)) {
            val device = DeviceInfoExt()
            device.deviceInfo.deviceSerial = s
            device.deviceInfo.status = 1
            device.deviceInfo.deviceType = "DS-KH6320-WTE1"
            DeviceManager.saveDevice(device)
            DeviceManager.saveCameras(s, listOf(CameraInfoExt(s, 1).apply { status = 1 }))
        }
    }

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
        DeviceManager.removeDevice(other)
        MemoryChannelStore.getInstance().clearChannels()
        AlarmLogStore.alarmLogList.clear()
        // Glide is a singleton, so tearing it down keeps the custom executors from the last test
        // out of the other tests.
        Glide.tearDown()
    }

    private fun open(build: (com.alibaba.android.arouter.facade.Postcard) -> Unit): MainPlayActivity {
        // A plain Activity serves as the caller, so the route's start intent is recorded on its
        // shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val postcard = ARouter.getInstance().build("/mainplay/main")
        build(postcard)
        postcard.navigation(caller)
        return started(caller)
    }

    /**
     * Polls up to 100 times, 20 ms apart. If no screen was started, the test fails with the given
     * message.
     */
    private fun started(caller: Activity): MainPlayActivity {
        var intent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(caller).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        val activity = Robolectric.buildActivity(MainPlayActivity::class.java, intent).setup().get()
        // idleFor moves the looper clock ahead 300 ms, so tasks the page posts with a delay also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity
    }

    @Test
    fun playbackFromTheVisTitlesMoreMenuPlaysTodayInOneWindow() {
        // The VIS live page of the device, its title's more menu, its playback item.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The live-play service comes from ARouter. Its start intent is taken from home's shadow
        // right away, so the VIS page must be started synchronously.
        ARouter.getInstance().navigation(LivePlayService::class.java)
            .playLiveSingle(home, DeviceInfoEx(DeviceManager.getDevice(serial).local() as DeviceInfoExt), false, 0)
        val vis = Robolectric.buildActivity(VisLivePlayActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The more button opens a dialog, whose playback item starts the main play page from the
        // VIS activity.
        vis.findViewById<View>(unnamed.R.id.live_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(unnamed.R.id.live_more_playback).performClick()
        val activity = started(vis)

        val page = activity.mainPlayFragment!!
        assertEquals(PlayMode.PLAY_BACK_MAIN, page.playModeOf())
        val source = page.getAllPlaySources().single() as DayPlaybackSource
        assertEquals(serial, source.deviceSerial)
        // Playback starts today at hour 0, that is, at the start of the current day.
        assertEquals(Calendar.getInstance().get(Calendar.DATE), source.startTime.get(Calendar.DATE))
        assertEquals(0, source.startTime.get(Calendar.HOUR_OF_DAY))
        assertEquals(WindowMode.ONE, page.getWindowModeLiveData().value)
        assertTrue(page.playControllers.single().isPlaying())

        // A deleted device's window goes.
        EventBus.getDefault().post(DeviceDeletedEvent(serial))
        // Idling runs any work the page posted in response to the deletion event.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.getAllPlaySources().isEmpty())
    }

    @Test
    fun liveChannelsLeftAreRecoveredOnTheNextLivePage() {
        val activity = open {
            // Play mode 1 with two cameras gives four-window mode, with both cameras playing.
            it.withInt("com.hikvision.hikconnect.EXTRA_PLAY_MODE", 1)
                .withParcelableArrayList(
                    "com.hikvision.hikconnect.EXTRA_CAMERA_LIST",
                    arrayListOf(SimpleDeviceCameraPair(serial, 1), SimpleDeviceCameraPair(other, 1))
                )
        }
        val page = activity.mainPlayFragment!!
        assertEquals(WindowMode.FOUR, page.getWindowModeLiveData().value)
        assertEquals(2, page.playControllers.count { it.isPlaying() })

        // Going back finishes the page and leaves both channels in MemoryChannelStore, in their
        // original order.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(listOf(serial, other), MemoryChannelStore.getInstance().getAllChannelWithClone().map { it.deviceSerialNo })

        // The recovery extra alone, with no camera list, reopens the stored channels in the same
        // order.
        val next = open { it.withBoolean("com.hikvision.hikconnect.EXTRA_RECOVERY_RECENT_LIVE", true) }
        val sources = next.mainPlayFragment!!.getAllPlaySources()
        assertEquals(listOf(serial, other), sources.map { (it as LivePlaySource).deviceSerial })
    }

    @Test
    fun eventPlaybackListsTheDevicesAlarmsAndAClickShowsThePictureOfTheRelatedAlarm() {
        // The picture URLs point to files that do not exist, so only the URL chosen is checked,
        // not a loaded image.
        val related = AlarmLogInfoEx().apply { alarmLogId = "r1"; deviceSerial = serial; alarmPicUrl = "file:///nonexistent/related.jpg" }
        val alarm = AlarmLogInfoEx().apply {
            alarmLogId = "a1"; deviceSerial = serial; alarmName = "Motion"; alarmPicUrl = "file:///nonexistent/own.jpg"
            relationAlarms = listOf(related)
        }
        val locked = AlarmLogInfoEx().apply { alarmLogId = "a2"; deviceSerial = serial; alarmEncryption = 1; alarmPicUrl = "file:///nonexistent/locked.jpg" }
        val otherDevices = AlarmLogInfoEx().apply { alarmLogId = "a3"; deviceSerial = other }
        // Alarms a1 and a2 belong to the first serial and a3 to the second. The list below shows
        // two rows, so a3 is left out.
        AlarmLogStore.alarmLogList.addAll(listOf(alarm, locked, otherDevices))

        val activity = open {
            // Play mode 3 gives one-window mode and adds an EventPlayBackFragment as a child of
            // the play fragment.
            it.withInt("com.hikvision.hikconnect.EXTRA_PLAY_MODE", 3)
                .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1), SimpleDeviceCameraPair(other, 1)))
        }
        val page = activity.mainPlayFragment!!
        assertEquals(WindowMode.ONE, page.getWindowModeLiveData().value)
        val eventList = page.childFragmentManager.fragments.filterIsInstance<EventPlayBackFragment>().single()
        val rows = eventList.requireView().findViewById<PullToRefreshRecyclerView>(unnamed.R.id.event_list_view).refreshableView
        assertEquals(2, rows.adapter!!.itemCount)

        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Marking the alarm read can happen through posted work, so this polls up to 100 times, 20
        // ms apart, for checkState 1.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (alarm.checkState == 1) break
            Thread.sleep(20)
        }
        assertEquals(1, alarm.checkState)
        assertEquals("a1", eventList.currentAlarmLogId)
        // The alarm has a related alarm, so the picture shown is the related alarm's picture, not
        // the alarm's own.
        assertEquals(related.alarmPicUrl, eventList.pictureUrl)

        // An encrypted picture without the device's verify code is not shown.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(eventList.pictureUrl)
    }

    @Test
    fun aPicturelessAlarmClickedWhileThePictureBeforeLoadsShowsNoPicture() {
        // Glide works on the calling thread and hands its result to the main looper, as it does on a device.
        val direct = object : AbstractExecutorService() {
            // Every task runs at once on the thread that submits it, so Glide never waits on a
            // worker thread.
            override fun execute(command: Runnable) = command.run()
            override fun shutdown() {}
            override fun shutdownNow() = emptyList<Runnable>()
            override fun isShutdown() = false
            override fun isTerminated() = false
            override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
        }
        // The constructor is reached by reflection with access forced, wrapping the direct
        // executor in a GlideExecutor.
        val executor = GlideExecutor::class.java.getDeclaredConstructor(ExecutorService::class.java)
            .apply { isAccessible = true }.newInstance(direct)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The same direct executor serves source, disk-cache and animation work.
        Glide.init(context, GlideBuilder().setSourceExecutor(executor).setDiskCacheExecutor(executor).setAnimationExecutor(executor))
        val png = File(context.cacheDir, "alarm.png")
        // A real 4×4 PNG is written so that the first row's picture actually decodes.
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Both alarms are already read, and only the first has a picture URL.
        val withPicture = AlarmLogInfoEx().apply { alarmLogId = "p1"; deviceSerial = serial; checkState = 1; alarmPicUrl = png.toURI().toString() }
        val pictureless = AlarmLogInfoEx().apply { alarmLogId = "p2"; deviceSerial = serial; checkState = 1 }
        AlarmLogStore.alarmLogList.addAll(listOf(withPicture, pictureless))
        val activity = open {
            it.withInt("com.hikvision.hikconnect.EXTRA_PLAY_MODE", 3)
                .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1)))
        }
        val eventList = activity.mainPlayFragment!!.childFragmentManager.fragments.filterIsInstance<EventPlayBackFragment>().single()
        val rows = eventList.requireView().findViewById<PullToRefreshRecyclerView>(unnamed.R.id.event_list_view).refreshableView
        val image = eventList.requireView().findViewById<ImageView>(unnamed.R.id.alarm_picture_iv)

        // The two clicks come with no idling between them, so the first picture's result is still
        // waiting on the main looper when the pictureless row is picked. After idling, the image
        // must stay empty.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(image.drawable)
    }
}
