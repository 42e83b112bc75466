package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/** A row of tags that wraps onto further lines; its tags come from a [TagAdapter]. */
class TagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlexboxLayout(context, attrs) {

    init {
        flexWrap = FlexWrap.WRAP
    }

    /** Shows one tag view per item of [adapter], in order, in place of the tags shown so far. */
    fun setAdapter(adapter: TagAdapter<*>) {
        removeAllViews()
        for (position in 0 until adapter.count) {
            addView(adapter.createView(this, position))
        }
    }
}

/** The items of a [TagLayout] and the view of each. */
abstract class TagAdapter<T>(val context: Context, val items: List<T>) {
    val count: Int get() = items.size

    internal fun createView(parent: ViewGroup, position: Int): View = getView(parent, position, items[position])

    abstract fun getView(parent: ViewGroup, position: Int, item: T): View
}
