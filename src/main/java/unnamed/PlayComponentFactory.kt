package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView

/**
 * Makes what a play component puts on its page: the control its page's views follow, the record
 * view laid over a window (in its two forms) and the group controller of a window. A factory that
 * makes none of them returns null.
 */
interface PlayComponentFactory {
    fun createPlayControl(): PlayUi? = null

    fun createRecordPlayView(playView: Context): ComponentPlayView? = null

    fun createRecordPlayView2(playView: Context): ComponentPlayView? = null

    fun createCombineComponent(playController: IPlayController, isHalfMode: Boolean): PlayControllerGroup? = null
}
