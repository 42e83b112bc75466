package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * The play of one window of a play page: its source, its status, and the components' controllers
 * (PlayController) that follow it. A controller registered here gets the player's messages
 * (handleMessage) until one of them takes the message.
 */
interface PlayController2 {

    val playFragment: PlayFragment

    /** The view of the window, or null before the window is shown. */
    val windowView: PlayWindowView?

    fun getPlaySource(): PlaySource?

    fun getPlayStatus(): PlayStatus

    fun isPlaying(): Boolean

    /** Starts the play of the window's source (its source again, when [refreshPlaySource] is set). */
    fun startPlay(refreshPlaySource: Boolean)

    /** Stops the play; [release] also lets go of the player. */
    fun stopPlay(release: Boolean)

    /** Takes a picture of what the window shows (the result comes as a player message). */
    fun capturePicture()

    fun registerController(controller: PlayController)

    fun unregisterController(controller: PlayController)

    /** The controller that the component of [key] made for this window, or null. */
    fun getComponentController(key: ComponentKey): PlayController?

    /** The group controller that passes the window's calls on to all its components. */
    var componentGroup: PlayController?
}
