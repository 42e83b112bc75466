/*
 * Play fragment component whose createPresenter returns a new AlarmOutputComponent bound to this
 * component.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

internal class PlayFragmentComponent2(mPlayFragment: PlayFragment) :
    PlayFragmentBase2(mPlayFragment), PlayControllerFactory {

    override fun createPresenter(): PlayPresenter {
        return AlarmOutputComponent(this)
    }
}
