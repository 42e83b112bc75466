package com.hikvision.hikconnect.liveplay.vis.component.main.view

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView

/** The main operate view of a VIS window in landscape on a phone. */
class VisMainOperatePhoneLandscapeView(context: Context) : ComponentPlayView(context)
