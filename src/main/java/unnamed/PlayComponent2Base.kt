package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/**
 * A play state of one window of a play page (see SingleWindowPlayState): the state holds while
 * the window is the page's selected one.
 */
open class PlayComponent2Base(val playController: PlayController2) {

    /** The window is the one the page follows. */
    val isActive: Boolean
        get() = playController.playFragment.selectedController === playController

    /** The page the window plays in. */
    val playView: PlayFragment?
        get() = playController.playFragment

    /** The page shows this window alone. */
    open fun isSingleWindowMode(): Boolean = false
}
