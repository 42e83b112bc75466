package com.hikvision.hikconnect.liveplay.ring.page

import android.content.Context
import android.graphics.Color
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter

/** Makes the ring page's play window: one window on a black ground. */
class RingLivePlayAdapter(context: Context) : LivePlayAdapter(context) {

    override fun createPlayView(): LivePlayView =
        LivePlayView(context).apply { setBackgroundColor(Color.BLACK) }
}
