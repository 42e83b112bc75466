package com.hikvision.hikconnect.liveplay.call.page

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/** The live page of a call: its title (CallTitleComponent) shows in portrait unless the play is full screen. */
class CallLivePlayFragment : PlayFragment()
