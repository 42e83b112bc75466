/*
 * Describes the main VIS operate component of a live-play fragment. It registers under the
 * VIS_OPERATE_MAIN key with the UNITY display type and allows full screen and landscape. It wraps
 * the given controller in a VIS adapter and builds its portrait or landscape view, picking a pad
 * or phone layout for landscape.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.liveplay.vis.component.main.view.VisMainOperatePadLandscapeView
import com.hikvision.hikconnect.liveplay.vis.component.main.view.VisMainOperatePhoneLandscapeView
import com.hikvision.hikconnect.liveplay.vis.component.main.view.VisMainOperatePortraitView
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.routertemp.api.constant.Constant

class VisOperateComponent(fragment: VisLivePlayFragment) : PlayComponent2(fragment) {

    override fun getComponentKey(): ComponentKey {
        return ComponentKey.VIS_OPERATE_MAIN
    }

    override fun getDisplayType(): DisplayType {
        return DisplayType.UNITY
    }

    override fun isFullScreenSupported(): Boolean {
        return true
    }

    override fun isLandscapeAllowed(): Boolean {
        return true
    }

    /**
     * isLandscape is ignored, so both orientations get the same adapter around the given
     * controller.
     */
    override fun createPlayController(
        playController: PlayController2,
        isLandscape: Boolean,
    ): PlayController {
        return VisPlayControllerAdapter(playController)

    }

    override fun createLandscapeView(context: Context): ComponentPlayView {
        // Constant.isPad selects the pad landscape layout; every other device gets the phone one.
        return if (Constant.isPad) {
            VisMainOperatePadLandscapeView(context)
        } else {
            VisMainOperatePhoneLandscapeView(context)
        }
    }

    override fun createPortraitView(context: Context): ComponentPlayView {
        return VisMainOperatePortraitView(context)
    }
}
