package com.hikvision.hikconnect.playui.base.component.speed.page

import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import unnamed.ComponentBarView

/** The playback speed bar of a play page. */
class SpeedFragment : ComponentFragment(), ComponentBarView
