package unnamed

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A one-layout list adapter (on BaseQuickAdapter): k binds an item to its row holder (q40); x is the
 * context of the list's rows.
 */
abstract class n40<T>(layoutResId: Int, data: List<T>?) : BaseQuickAdapter<T, q40>(layoutResId, data) {

    protected val x: Context get() = mContext

    abstract fun k(helper: q40, item: T?)

    override fun convert(helper: q40, item: T) = k(helper, item)

    override fun createBaseViewHolder(view: View): q40 = q40(view)
}
