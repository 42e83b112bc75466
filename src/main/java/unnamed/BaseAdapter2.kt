package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A one-layout list adapter: each row is inflated from layoutResId and filled by convert; a tap on a
 * row's child view (BaseViewHolder.addOnClickListener) goes to onItemChildClickListener.
 */
abstract class BaseAdapter2<T>(layoutResId: Int, data: MutableList<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    @get:JvmName("getChildClickHandler")
    @set:JvmName("setChildClickHandler")
    var onItemChildClickListener: ((BaseAdapter2<*>?, View, Int) -> Unit)? = null

    init {
        setOnItemChildClickListener { _, view, position -> onItemChildClickListener?.invoke(this, view, position) }
    }
}
