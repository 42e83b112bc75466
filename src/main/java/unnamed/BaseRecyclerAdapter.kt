package unnamed

import com.chad.library.adapter.base.BaseViewHolder

/** The row holder ItemLongClickListener (on the easy-adapter list adapter) takes, under the name it uses. */
typealias ItemViewHolder = BaseViewHolder
