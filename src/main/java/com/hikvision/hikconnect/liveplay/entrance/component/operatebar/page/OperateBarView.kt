package com.hikvision.hikconnect.liveplay.entrance.component.operatebar.page

import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.OperateBarController

/** The operation bar over an entrance window: a tap on the window shows it again (it hides itself after a while). */
class OperateBarView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView) {

    override val layerLevel = 2

    init {
        livePlayView.setOnClickListener { (controller as? OperateBarController)?.show() }
    }
}
