package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.FootItem
import unnamed.ViewHolderItemContract

/**
 * A RecyclerView adapter for lists of several item types: each item class is [register]ed with
 * the [ViewHolderManager] that creates and binds its rows; an item that is a
 * [ViewHolderItemContract] brings its own manager. The rows are the data ([setData]) followed by
 * [footItems]. [T] is the type of the data items.
 */
open class BaseMultiItemAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val managers = LinkedHashMap<Class<*>, ViewHolderManager<*, *>>()

    /** The managers met so far; a manager's index is its view type. */
    private val viewTypeManagers = ArrayList<ViewHolderManager<*, *>>()

    private val data = ArrayList<T>()

    /** Rows shown after the data. Adding or removing one refreshes the list. */
    val footItems: MutableList<FootItem> = object : ArrayList<FootItem>() {
        override fun add(element: FootItem): Boolean = super.add(element).also { refresh() }
        override fun remove(element: FootItem): Boolean = super.remove(element).also { if (it) refresh() }
        override fun clear() {
            super.clear()
            refresh()
        }
    }

    /** Rows of items of [clazz] (and its subclasses) are made by [manager]. */
    fun register(clazz: Class<*>, manager: ViewHolderManager<*, *>) {
        managers[clazz] = manager
    }

    /** Replaces the data with [list] and refreshes the list. A null list empties it. */
    @Suppress("UNCHECKED_CAST")
    fun setData(list: List<*>?) {
        data.clear()
        list?.let { data.addAll(it as List<T>) }
        refresh()
    }

    /** The data items (without the footer rows). */
    fun getData(): List<T> = data

    /** Every row's item in row order: the data, then the footer rows. */
    fun getItems(): List<Any?> = ArrayList<Any?>(data).apply { addAll(footItems) }

    /** Removes the footer rows that show [view]. */
    fun removeView(view: View?) {
        if (view == null) return
        val iterator = footItems.iterator()
        var removed = false
        while (iterator.hasNext()) {
            if (iterator.next().data.view === view) {
                iterator.remove()
                removed = true
            }
        }
        if (removed) refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refresh() {
        notifyDataSetChanged()
    }

    /** The row's item, or null for a position outside the rows (such as -1 for none visible). */
    fun getItem(position: Int): Any? {
        return if (position < data.size) data.getOrNull(position) else footItems.getOrNull(position - data.size)
    }

    private fun managerOf(item: Any?): ViewHolderManager<*, *> {
        if (item is ViewHolderItemContract) return item.getManager()
        requireNotNull(item) { "null item has no row manager" }
        managers[item.javaClass]?.let { return it }
        for ((clazz, manager) in managers) {
            if (clazz.isInstance(item)) return manager
        }
        throw IllegalStateException("no row manager registered for ${item.javaClass.name}")
    }

    override fun getItemCount(): Int = data.size + footItems.size

    override fun getItemViewType(position: Int): Int {
        val manager = managerOf(getItem(position))
        val index = viewTypeManagers.indexOfFirst { it === manager }
        if (index >= 0) return index
        viewTypeManagers.add(manager)
        return viewTypeManagers.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewTypeManagers[viewType].onCreateViewHolder(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val manager = managerOf(item) as ViewHolderManager<Any?, RecyclerView.ViewHolder>
        manager.onBindViewHolder(item, holder)
    }
}
