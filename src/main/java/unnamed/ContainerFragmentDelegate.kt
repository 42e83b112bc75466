/*
 * Gives a fragment a TabDelegate whose getPresenter returns a ContainerPresenter built with this
 * delegate.
 */
package unnamed

import androidx.fragment.app.Fragment

class ContainerFragmentDelegate(fragment: Fragment) : BaseFragmentDelegate(fragment),
    TabDelegate {

    private val containerPresenter = ContainerPresenter(this)

    override fun getPresenter(): TabPresenter =
        this.containerPresenter
}
