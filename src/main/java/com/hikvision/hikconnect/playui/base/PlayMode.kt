package com.hikvision.hikconnect.playui.base

/**
 * What the main play page plays: live (LIVE_PLAY_MAIN), playback of a day (PLAY_BACK_MAIN) or the
 * playback of events (PLAY_BACK_EVENT). A mode may carry one extra (an alarm to play) to the page
 * that switches to it; the page takes it once.
 */
enum class PlayMode {
    LIVE_PLAY_MAIN,
    PLAY_BACK_MAIN,
    PLAY_BACK_EVENT;

    private var extra: Any? = null

    fun setExtra(extra: Any?) {
        this.extra = extra
    }

    /** The extra set last (null when none), cleared so that it is used once. */
    fun getAndClearExtraData(): Any? {
        val data = extra
        extra = null
        return data
    }

    fun isLivePlay(): Boolean = this == LIVE_PLAY_MAIN

    fun isPlayback(): Boolean = this == PLAY_BACK_MAIN || this == PLAY_BACK_EVENT
}
