/*
 * Play fragment base that creates a MirrorPlayButton on itself as its presenter and a
 * MirrorController for every controller request, ignoring the fullScreen flag.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

class PlayFragmentController(fragment: PlayFragment) : PlayFragmentBase(fragment), PlayControllerFactory {
    override fun createPresenter(): PlayPresenter {
        return MirrorPlayButton(this)
    }

    override fun createController(playController: PlayController2, fullScreen: Boolean): PlayController = MirrorController(playController)
}
