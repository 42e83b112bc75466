package com.hikvision.hikconnect.playui.base.component.playbackquality.page

import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import unnamed.ComponentBarView
import unnamed.PlayController

/** The playback quality page of a play page: it works through the controller it was given for the selected window. */
abstract class PlaybackQualityFragment : ComponentFragment(), ComponentBarView {
    val presenter: PlayController?
        get() = controller
}
