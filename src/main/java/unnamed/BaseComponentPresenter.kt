package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/** A play component that hands out the control (a button of its bar) it made. */
open class BaseComponentPresenter(fragment: PlayFragment) : PlayComponent2(fragment)

interface ComponentPresenterInterface {
    fun getController(): ComponentController
}
