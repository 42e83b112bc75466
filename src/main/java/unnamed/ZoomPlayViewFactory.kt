/*
 * Play component whose createPlayView and createPreviewView both return a new CallZoomPlayVie
 * built from the given context, so play and preview views share one view type.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.liveplay.call.component.zoom.view.CallZoomPlayVie
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment

class ZoomPlayViewFactory(fragment: PlayFragment) : PlayComponent(fragment) {
    override fun createPlayView(playView: Context): ComponentPlayView {
        return CallZoomPlayVie(playView)
    }

    override fun createPreviewView(livePlayView: Context): ComponentPlayView {
        return CallZoomPlayVie(livePlayView)
    }
}
