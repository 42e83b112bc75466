/*
 * Opens the main playback screen on a loopback record service that serves today's one-hour TIMING
 * record and two-hour ALARM record. The test finds the card list child fragment and waits until
 * the search succeeds and the adapter holds items. It checks the card count, the header count and
 * the count label. It then clicks a card through the adapter's listener and checks that the play
 * time and the selection follow it.
 */
package com.hikvision.hikconnect.playback.timebar

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackRecordCardListFragment
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PlaybackCardAdapter
import unnamed.R

/** The time bar page lists the day's records as hour cards; a card's click plays from its start. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecordCardListTest {

    /** Today, the day the page plays back. */
    private val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())

    /**
     * Given today's date so that the records fall on the day the page searches, not on the
     * service's default date.
     */
    private val records = PlaybackRecordService("C12345678", day)

    @Before
    fun setUp() = records.start()

    @After
    fun tearDown() = records.stop()

    @Test
    fun cardsShowTheDaysRecordsByHourAndAClickPlaysFromTheCard() {
        val activity = records.open()
        val page = activity.timeBarPlaybackFragment
        val cards = page.childFragmentManager.fragments.filterIsInstance<PlaybackRecordCardListFragment>().single()
        val source = cards.playbackSource()!!
        val list = cards.requireView().findViewById<RecyclerView>(R.id.rl_card_list)
        val adapter = list.adapter as PlaybackCardAdapter
        // Both conditions are checked, because the search can succeed before the adapter has been
        // filled.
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
        // Calls the listener directly, as a tap at that position would.
        adapter.onItemClickListener!!.onItemClick(adapter, list, pos)
        // The play time becomes the card's start, and the card becomes the selected one.
        assertEquals(cardItems[2].data!!.startTimeMillis, source.playTime!!.timeInMillis)
        assertEquals(cardItems[2].data!!.recordId, adapter.selectedId)
    }
}
