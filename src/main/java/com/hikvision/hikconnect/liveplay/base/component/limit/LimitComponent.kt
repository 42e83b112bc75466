package com.hikvision.hikconnect.liveplay.base.component.limit

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.component.limit.view.LimitPlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import unnamed.BaseLiveComponent
import unnamed.LimitController
import unnamed.LivePlayComponent
import unnamed.LivePlayController

/**
 * The live play limits of a page's windows: each window's LimitController ends a private stream's
 * view after the server's stream time and a battery device's view 5 s before its keep-alive time;
 * the window then shows the limit view over its picture (showCamera) until its play stops.
 */
class LimitComponent(fragment: Fragment) : BaseLiveComponent(fragment) {

    override fun getComponentKey(): ComponentKey = ComponentKey.LIMIT

    /** Each window shows the view on its own limit, whatever the other windows show. */
    override fun getDisplayType(): DisplayType = DisplayType.MULTIPLE

    /** A window has the view only while its limit is reached. */
    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? {
        val limit = controllerMap[livePlayView] as? WindowLimit ?: return null
        return if (limit.reached) LimitPlayView(livePlayView) else null
    }

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        WindowLimit(livePlayController)

    /** The limit of one window; [reached] from the limit until its play stops and its view is taken off. */
    class WindowLimit(livePlayController: LivePlayController) : LimitController(livePlayController) {

        var reached = false

        override fun notifyPlayLimit() {
            reached = true
            super.notifyPlayLimit()
        }
    }
}
