package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

/** The row holder of an n40 list: c finds a row view, b reports clicks on child views to the adapter, h shows or hides a view. */
class q40(view: View) : BaseViewHolder(view) {

    fun c(viewId: Int): View = getView(viewId)

    fun b(vararg viewIds: Int): q40 {
        addOnClickListener(*viewIds)
        return this
    }

    fun h(viewId: Int, visible: Boolean): q40 {
        setVisible(viewId, visible)
        return this
    }
}
