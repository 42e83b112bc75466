package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Creates and binds the rows of one item type of a [com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter].
 * [T] is the item type, [VH] the row holder. A manager that takes any item and any holder is a
 * `ViewHolderManager<Any, BaseViewHolder>`.
 */
abstract class ViewHolderManager<T, VH : RecyclerView.ViewHolder> {

    /** The layout of one row, inflated by [inflateItemView]. */
    abstract fun getLayoutId(): Int

    abstract fun onCreateViewHolder(parent: ViewGroup?): VH

    abstract fun onBindViewHolder(data: T?, viewHolder: VH?)

    /** Inflates [getLayoutId] into a row of [parent], not attached. */
    fun inflateItemView(parent: ViewGroup?): View {
        return LayoutInflater.from(parent!!.context).inflate(getLayoutId(), parent, false)
    }
}
