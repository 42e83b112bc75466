package com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Makes and binds the rows of one item type of an ExpandableListView adapter. The holder made by
 * [createViewHolder] is kept in the row view's tag, so a recycled row is bound again without new
 * look-ups.
 */
abstract class ExpandListViewViewHolderManager {

    abstract fun getLayoutId(): Int

    abstract fun createViewHolder(view: View): Any

    abstract fun bindViewHolder(viewHolder: Any, data: Any, context: Context, isExpand: Boolean, position: Int)

    /**
     * The row of [data]: [convertView] when it was made by this manager, else a new row of
     * [getLayoutId]; bound before it is returned.
     */
    fun getView(convertView: View?, parent: ViewGroup, data: Any, isExpand: Boolean, position: Int): View {
        val view = if (convertView != null && convertView.getTag(TAG_KEY) === this) {
            convertView
        } else {
            LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false).also {
                it.setTag(TAG_KEY, this)
                it.tag = createViewHolder(it)
            }
        }
        bindViewHolder(view.tag, data, parent.context, isExpand, position)
        return view
    }

    private companion object {
        /** Key of the tag that names the manager that made a row. */
        val TAG_KEY = unnamed.R.id.expand_list_row_manager
    }
}
