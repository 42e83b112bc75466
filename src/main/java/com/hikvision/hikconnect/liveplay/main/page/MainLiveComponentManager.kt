package com.hikvision.hikconnect.liveplay.main.page

import android.os.Message
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.capture.CaptureComponent
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import unnamed.BaseOperation
import unnamed.CaptureOperation
import unnamed.LivePlayComponent
import unnamed.LivePlayComponentManager
import unnamed.LivePlayController
import unnamed.ViewIds2

/**
 * The component container of the main live page: its components (capture) and the buttons of
 * its operation bar.
 */
class MainLiveComponentManager(fragment: MainLivePlayFragment) : LivePlayComponentManager(fragment) {

    val captureComponent = CaptureComponent(fragment, ViewIds2.capture_image_layout)

    /** The buttons of the operation bar, in their order. */
    val operations: List<BaseOperation> = listOf(CaptureOperation(captureComponent))

    init {
        components = listOf(captureComponent)
    }

    override fun onStart(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        object : LivePlayComponent(livePlayController) {
            override fun handleMessage(what: Int, msg: Message): Boolean = false
        }

    override fun isPlaying(): ComponentKey? = null
}
