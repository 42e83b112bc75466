package com.hikvision.hikconnect.liveplay.entrance.page

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** The live page of an entrance (door station) device: its windows and the operation bar over them. */
class EntranceLivePlayFragment : LivePlayFragment() {

    /** Lays the windows out again, so the operation bar takes its place for the screen's orientation. */
    fun refreshOperateBar() {
        view?.requestLayout()
    }
}
