/*
 * Creates one AlarmSirenButton bound to this presenter at construction and returns that same
 * controller from every getController call.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

class PlayComponentPresenter(fragment: PlayFragment) : BaseComponentPresenter(fragment),
    ComponentPresenterInterface {

    private val mController: ComponentController = AlarmSirenButton(this)

    override fun getController(): ComponentController {
        return mController
    }
}
