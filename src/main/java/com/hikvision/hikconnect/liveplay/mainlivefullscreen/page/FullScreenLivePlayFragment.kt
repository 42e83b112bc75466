package com.hikvision.hikconnect.liveplay.mainlivefullscreen.page

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** The full-screen live page: the live play of its windows, shown in landscape. */
open class FullScreenLivePlayFragment : LivePlayFragment()
