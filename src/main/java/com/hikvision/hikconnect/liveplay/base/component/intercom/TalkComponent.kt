package com.hikvision.hikconnect.liveplay.base.component.intercom

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.intercom.view.TalkPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import unnamed.BaseLiveComponent
import unnamed.IntercomButtonOperation
import unnamed.LivePlayComponent
import unnamed.LivePlayController
import unnamed.LivePlayPageContract
import unnamed.TabDelegate
import unnamed.TabPresenter
import unnamed.TalkController

/**
 * Talk of a live page: each window's TalkController talks with its device; the talk button of the
 * operation bar (IntercomButtonOperation) starts the selected window's talk, and while a window
 * talks it shows the talk controls (TalkPlayView, with the hang-up button) over its picture.
 */
class TalkComponent(fragment: Fragment) : BaseLiveComponent(fragment), TabDelegate, LivePlayPageContract.Presenter {

    val tabPresenter = IntercomButtonOperation(this)

    override fun getPresenter(): TabPresenter = tabPresenter

    override fun getComponentKey(): ComponentKey = ComponentKey.INTERCOM

    /** Each window shows its own controls, whatever the other windows show. */
    override fun getDisplayType(): DisplayType = DisplayType.MULTIPLE

    /** A window has the talk controls only while it talks. */
    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? {
        val talk = controllerMap[livePlayView] as? WindowTalk ?: return null
        return if (talk.isTalking) TalkPlayView(livePlayView) else null
    }

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        WindowTalk(livePlayController)

    override fun showTalkControls() {
        for ((playView, talk) in controllerMap) {
            if ((talk as WindowTalk).isTalking) showCamera(playView.deviceCameraInfo)
        }
    }

    override fun hideTalkControls() {
        for ((playView, talk) in controllerMap) {
            if (!(talk as WindowTalk).isTalking) hideCamera(playView.deviceCameraInfo)
        }
    }

    /** The talk of one window. */
    class WindowTalk(livePlayController: LivePlayController) : TalkController(livePlayController)
}
