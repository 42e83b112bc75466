/*
 * Gives a fragment a TabDelegate whose getPresenter returns a ListPresenter built with this
 * delegate.
 */
package unnamed

import androidx.fragment.app.Fragment

class ListFragmentDelegate(fragment: Fragment) : ZoomComponent(fragment),
    TabDelegate {

    private val presenter2 = ListPresenter(this)

    override fun getPresenter(): TabPresenter =
        this.presenter2
}
