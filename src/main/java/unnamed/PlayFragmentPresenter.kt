/*
 * Presenter for the play fragment that holds one WhiteLightButtonPresenter built on itself,
 * returns it as its component presenter, and wraps each given controller in a
 * WhiteLightAlarmManager.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

class PlayFragmentPresenter(playFragment: PlayFragment) : BasePlayFragmentPresenter(playFragment),
        PresenterProvider {

    @JvmField
    val presenter = WhiteLightButtonPresenter(this@PlayFragmentPresenter)

    override fun getPresenter(): ComponentPresenter {
        return presenter
    }

    /**
     * The fullScreen flag does not change the result.
     */
    override fun createController(playController: PlayController2, fullScreen: Boolean): PlayController = WhiteLightAlarmManager(playController)
}
