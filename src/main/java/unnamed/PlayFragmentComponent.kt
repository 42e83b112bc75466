/*
 * Ties a play fragment to one presenter, created with this component and returned by getPresenter.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

class PlayFragmentComponent(fragment: PlayFragment) : PlayFragmentBase2(fragment), PlayFragmentDelegate {
    val helper = PlayFragmentPresenterImpl(this)

    override fun getPresenter() = helper
}
