/*
 * Preview-page presenter that creates one PlayDelegateImpl bound to itself and returns that same
 * instance from every getPlayDelegate call.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/**
 * 预览页面的 Presenter.
 *
 */
class PlayFragmentPresenter2(fragment: PlayFragment) : PlayFragmentBase(fragment), PlayDelegateProvider {
    val delegateImpl: PlayDelegateImpl = PlayDelegateImpl(this)

    override fun getPlayDelegate(): PlayDelegate {
        return delegateImpl
    }
}
