package com.hikvision.hikconnect.base.frame.listfragment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The list adapters' base: it holds the items and makes one row per item. A subclass makes a row's view
 * (onCreateItemView, onCreateView or createItemView, whichever it writes) and fills it for an item
 * (onBindViewHolder, onBindView or onBindItemView: row holder, position, view type).
 */
abstract class BaseRecycleViewAdapter<T> : RecyclerView.Adapter<BaseRecycleViewAdapter.ViewHolder>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** The row holder every row has (a [ViewHolder]). */
    class ItemViewHolder(itemView: View) : ViewHolder(itemView)

    val dataList: ArrayList<T> = ArrayList()

    val data: ArrayList<T> get() = dataList

    val datas: ArrayList<T> get() = dataList

    fun setDatas(items: Collection<T>?) {
        dataList.clear()
        if (items != null) dataList.addAll(items)
        notifyDataSetChanged()
    }

    fun setResults(items: Collection<T>?) = setDatas(items)

    fun clearDatas() {
        dataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    open fun onCreateItemView(parent: ViewGroup, viewType: Int): View? = null

    open fun onCreateView(parent: ViewGroup, viewType: Int): View? = null

    open fun createItemView(parent: ViewGroup, viewType: Int): View? = null

    open fun onBindViewHolder(holder: ViewHolder, position: Int, viewType: Int) {}

    open fun onBindView(holder: ViewHolder, position: Int, viewType: Int) {}

    open fun onBindItemView(holder: ItemViewHolder, position: Int, viewType: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = onCreateItemView(parent, viewType) ?: onCreateView(parent, viewType) ?: createItemView(parent, viewType)
            ?: throw IllegalStateException("${javaClass.name} makes no row view")
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        onBindViewHolder(holder, position, viewType)
        onBindView(holder, position, viewType)
        if (holder is ItemViewHolder) onBindItemView(holder, position, viewType)
    }
}
