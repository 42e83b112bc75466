/*
 * Plugs a PushCallReportHandler into the live-play component framework for the ring page and, once
 * controllers are verified, reports that a push call was received. It registers under the
 * LOG_REPORT key with UNITY display, builds no view of its own and does not ask for hardware
 * decoding.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * Description : 行为上报组件类，呼叫阶段行为上报
 */
class RingLogReportComponent(ringLivePlayFragment: RingLivePlayFragment) : LivePlayComponentManager(ringLivePlayFragment) {

    val fragment2 = ringLivePlayFragment

    /**
     * Runs after the base verification so selectedController is set. The cast expects the handler
     * built by createController, and deviceSerial!! throws when the fragment has caller info but
     * no device info.
     */
    override fun verifyControllers() {
        super.verifyControllers()
        // 呼叫上报日志
        fragment2.callerInfo?.let {
            (selectedController as PushCallReportHandler).reportPushCallReceive(4, it.callId, fragment2.deviceInfo?.deviceSerial!!, "0")
        }
    }

    override fun createController(livePlayController: LivePlayController, hardDecode: Boolean): LivePlayComponent {
        return PushCallReportHandler(livePlayController)
    }

    override fun isPlaying(): ComponentKey {
        return ComponentKey.LOG_REPORT
    }

    override fun onStart(): DisplayType {
        return DisplayType.UNITY
    }

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun isHardDecode(): Boolean {
        return false
    }
}
