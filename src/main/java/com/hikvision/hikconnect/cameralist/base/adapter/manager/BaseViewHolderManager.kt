package com.hikvision.hikconnect.cameralist.base.adapter.manager

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * A [ViewHolderManager] whose rows always have an item and a holder: the adapter's calls are
 * handed on to [createViewHolder] and [bindViewHolder]. A manager that takes any item is a
 * `BaseViewHolderManager<Any, BaseViewHolder>`.
 */
abstract class BaseViewHolderManager<T, VH : BaseViewHolder> : ViewHolderManager<T, VH>() {

    abstract fun createViewHolder(parent: ViewGroup): VH

    abstract fun bindViewHolder(data: T, holder: VH)

    /** Inflates the row layout into [parent], not attached. */
    fun inflateView(parent: ViewGroup): View = inflateItemView(parent)

    final override fun onCreateViewHolder(parent: ViewGroup?): VH = createViewHolder(parent!!)

    @Suppress("UNCHECKED_CAST")
    final override fun onBindViewHolder(data: T?, viewHolder: VH?) {
        bindViewHolder(data as T, viewHolder!!)
    }
}
