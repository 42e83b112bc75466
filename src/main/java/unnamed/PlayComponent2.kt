package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/**
 * The play component under its other name: its callback is PlayComponent's (one set of calls,
 * see PlayComponent.ComponentCallback).
 */
open class PlayComponent2(fragment: PlayFragment) : PlayComponent(fragment) {
    interface ComponentCallback : PlayComponent.ComponentCallback {
        /** The controller of the selected window the page follows, or null. */
        fun getPlayController(): PlayController? = null

        /** The page hands the page over to the controller of the selected window. */
        fun setPlayController(playController: PlayController?) {}
    }
}
