package com.hikvision.hikconnect.playback.timebar

import android.os.Looper
import android.os.Message
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PlayController
import unnamed.PlayController2

/** When the record search of the main playback screen ends, its window plays back the day (PlaybackSearchCallback). */
@RunWith(RobolectricTestRunner::class)
class PlaybackStartTest {

    private var records: PlaybackRecordService? = null

    @After
    fun tearDown() {
        records?.stop()
    }

    /**
     * Opens the screen on [service]'s (held) camera, follows its window's player messages, lets the
     * service answer the search and waits for the window to play or get a message.
     */
    private fun open(service: PlaybackRecordService): Pair<PlayController2, List<Int>> {
        records = service.also { it.start() }
        val window = service.open().timeBarPlaybackFragment.selectedController!!
        val messages = ArrayList<Int>()
        window.registerController(object : PlayController(window) {
            override fun handleMessage(what: Int, msg: Message): Boolean = messages.add(what)
        })
        service.answer()
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (window.isPlaying() || messages.isNotEmpty()) break
            Thread.sleep(20)
        }
        return window to messages
    }

    @Test
    fun aDayWithRecordsPlaysBackFromItsStart() {
        val (window, messages) = open(PlaybackRecordService("S12345678", held = true))

        assertTrue(window.isPlaying())
        assertTrue(messages.isEmpty())
        val source = window.getPlaySource() as PlaybackSource
        assertEquals(source.startTime.timeInMillis, source.playTime!!.timeInMillis)
    }

    @Test
    fun aDayWithoutRecordsReportsNoRecordAndDoesNotPlay() {
        val (window, messages) = open(PlaybackRecordService("S87654321", records = "", held = true))

        assertEquals(listOf(213), messages)
        assertFalse(window.isPlaying())
    }
}
