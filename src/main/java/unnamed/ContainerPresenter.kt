package unnamed

import android.content.Context
import android.view.View

/**
 * The operation-bar button of a ContainerFragmentDelegate. Nothing in the tree says what it shows:
 * its view is a plain View, with nothing to refresh.
 */
class ContainerPresenter(val delegate: ContainerFragmentDelegate) : TabPresenter {
    override fun getView(context: Context, stackPosition: Int): View = View(context)

    override fun refreshViews() = Unit
}
