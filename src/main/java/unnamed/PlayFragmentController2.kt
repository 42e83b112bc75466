/*
 * Play-page presenter base whose factory method makes a PlayPresenterImpl bound to this
 * controller.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

class PlayFragmentController2(playFragment: PlayFragment) : PlayFragmentBasePresenter(playFragment), PlayControllerFactory {
    override fun createPresenter(): PlayPresenter = PlayPresenterImpl(this)
}
