package com.hikvision.hikconnect.playback.timebar

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackRecordCardListFragment
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import fi.iki.elonen.NanoHTTPD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.PlaybackCardAdapter
import unnamed.R

/** J086: the time bar page lists the day's records as hour cards; a card's click plays from its start. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecordCardListTest {

    private val serial = "C12345678"

    /** Today, the day the page plays back. */
    private val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())

    /** The record service on loopback: a record of one hour and one of two hours, both of today. */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response = newFixedLengthResponse(
            Response.Status.OK, "application/json",
            """{"meta":{"code":200},"isFinished":"TRUE","records":[
               {"type":"TIMING","begin":"${day}T01:00:00","end":"${day}T02:00:00"},
               {"type":"ALARM","begin":"${day}T09:00:00","end":"${day}T11:00:00"}]}"""
        )
    }

    @Before
    fun setUp() {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.listeningPort}")
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1)))
    }

    @After
    fun tearDown() {
        server.stop()
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun cardsShowTheDaysRecordsByHourAndAClickPlaysFromTheCard() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainPlaybackActivity::class.java).putParcelableArrayListExtra(
            "com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1))
        )
        val activity = Robolectric.buildActivity(MainPlaybackActivity::class.java, intent).setup().get()
        val page = activity.timeBarPlaybackFragment
        val cards = page.childFragmentManager.fragments.filterIsInstance<PlaybackRecordCardListFragment>().single()
        val source = cards.playbackSource()!!
        val list = cards.requireView().findViewById<RecyclerView>(R.id.rl_card_list)
        val adapter = list.adapter as PlaybackCardAdapter
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.searchStatus.value == PlaybackSource.SEARCH_STATUS_SUCCESS && adapter.items.isNotEmpty()) break
            Thread.sleep(20)
        }

        // 01:00-02:00 is one card, 09:00-11:00 two, each under its hour's header.
        val cardItems = adapter.items.filter { it.data?.recordFile != null }
        assertEquals(3, cardItems.size)
        assertEquals(3, adapter.items.count { it.isHeader })
        assertTrue(list.visibility == android.view.View.VISIBLE)
        assertEquals(
            activity.getString(R.string.playback_card_list_count_label, "3"),
            cards.requireView().findViewById<TextView>(R.id.tv_count_label).text.toString()
        )

        val pos = adapter.items.indexOf(cardItems[2])
        adapter.onItemClickListener!!.onItemClick(adapter, list, pos)
        assertEquals(cardItems[2].data!!.startTimeMillis, source.playTime!!.timeInMillis)
        assertEquals(cardItems[2].data!!.recordId, adapter.selectedId)
    }
}
