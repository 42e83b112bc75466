/*
 * Answers both the presenter request and the play-control request with a separate new
 * PlayFragmentComponent built on the same play fragment.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/**
 * 初始化组建
 */
class PlayFragmentComponentFactory(playFragment: PlayFragment) :
        BasePlayFragmentFactory(playFragment), PlayComponentFactory,
        PlayControllerFactory {

    override fun createPresenter(): PlayPresenter {
        return PlayFragmentComponent(playFragment)
    }

    override fun createPlayControl(): PlayUi {
        return PlayFragmentComponent(playFragment)
    }
}
