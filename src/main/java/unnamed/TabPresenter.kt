package unnamed

import android.content.Context
import android.view.View

/** The button of a live component in the page's operation bar. */
interface TabPresenter {
    fun getView(context: Context, stackPosition: Int): View

    fun refreshViews()
}
