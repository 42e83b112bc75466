package com.hikvision.hikconnect.axiom2.widget

import android.app.AlertDialog
import android.content.Context

/**
 * Multi-select list dialog of the Axiom2 screens; its rows are ItemInfo. A "select all" row
 * ticks or clears every changeable row; confirming hands all rows, with their ticks, to the
 * confirm listener.
 */
class MultiSelectDialog<T : MultiSelectDialog.ItemInfo>(
    private val context: Context,
    private val items: MutableList<T>
) {

    /**
     * One row: its label, whether it is ticked, whether it can be changed, whether it is the
     * "select all" row, and the number of what it stands for (a subsystem number, for example).
     */
    open class ItemInfo @JvmOverloads constructor(
        var name: String?,
        var checked: Boolean,
        var isEnable: Boolean = true,
        var isSelectAll: Boolean = false,
        var id: Int = 0
    )

    /** Receives the rows when the dialog is confirmed. */
    interface OnSelectListener {
        fun onItemsSelected(items: List<ItemInfo>?)
    }

    private var title: String? = null
    private var listener: OnSelectListener? = null

    fun setTitleText(text: String?) {
        title = text
    }

    fun setOnConfirmListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    /** Opens the dialog on the rows as they are now (the list may have been refilled since the last time). */
    fun show() {
        val labels = items.map { it.name ?: "" }.toTypedArray()
        val checked = items.map { it.checked }.toBooleanArray()
        val shown = checked.copyOf()
        var dialog: AlertDialog? = null
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMultiChoiceItems(labels, shown) { _, which, isChecked ->
                val item = items[which]
                if (!item.isEnable) {
                    dialog?.listView?.setItemChecked(which, item.checked)
                    return@setMultiChoiceItems
                }
                item.checked = isChecked
                if (item.isSelectAll) {
                    items.forEachIndexed { index, other ->
                        if (other.isEnable) {
                            other.checked = isChecked
                            dialog?.listView?.setItemChecked(index, isChecked)
                        }
                    }
                } else {
                    val allIndex = items.indexOfFirst { it.isSelectAll }
                    if (allIndex >= 0) {
                        val all = items.filter { !it.isSelectAll }.all { it.checked }
                        items[allIndex].checked = all
                        dialog?.listView?.setItemChecked(allIndex, all)
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                // Cancel leaves the rows as they were when the dialog opened.
                items.forEachIndexed { index, item -> item.checked = checked[index] }
            }
            .setOnCancelListener {
                items.forEachIndexed { index, item -> item.checked = checked[index] }
            }
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onItemsSelected(items) }
            .create()
        dialog.show()
    }
}
