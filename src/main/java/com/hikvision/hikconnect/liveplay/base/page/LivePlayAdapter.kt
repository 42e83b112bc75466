package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/** Makes the play windows of a live page. */
open class LivePlayAdapter(val context: Context) {

    open fun createPlayView(): LivePlayView = LivePlayView(context)
}
