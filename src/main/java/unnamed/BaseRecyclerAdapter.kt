package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The list adapter and row holder of the adapter helper library, under the names the parts use. */
typealias BaseRecyclerAdapter<T> = BaseQuickAdapter<T, BaseViewHolder>
typealias BaseViewHolder2 = BaseViewHolder
typealias BaseViewHolder4 = BaseViewHolder
typealias ItemViewHolder = BaseViewHolder
