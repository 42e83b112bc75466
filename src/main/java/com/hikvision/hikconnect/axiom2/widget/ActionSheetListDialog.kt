package com.hikvision.hikconnect.axiom2.widget

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * A list of choices shown from the bottom of a panel screen; a tap on one reports its position (and
 * item) to the listener and closes the list. The item whose value equals the selected key is
 * marked.
 */
class ActionSheetListDialog<T : ActionSheetListDialog.ItemInfo>(
    private val context: Context,
    private val items: List<T>,
    private val listener: Any?,
) {
    private var title: CharSequence? = null
    private var bottomContent: CharSequence? = null
    private var selectedKey: Any? = null
    private var dialog: AlertDialog? = null

    /** One choice: the text shown, the value it stands for and its kind. */
    open class ItemInfo @JvmOverloads constructor(
        @JvmField var text: String?,
        @JvmField var value: String? = null,
        @JvmField var type: Int = 0,
    ) {
        val name: String? get() = text
    }

    interface OnItemClickListener {
        fun onItemClick(i: Int) {}

        fun onItemSelected(index: Int) {}
    }

    interface OnItemSelectedListener {
        fun onDeviceTypeSelected(pos: Int) {}

        fun onItemSelected(index: Int) {}
    }

    interface OnActionSheetListListener {
        fun onActionSheetItemClick(v: View, position: Int, itemInfo: ItemInfo)

        /** The sheet was closed without a choice. */
        fun onActionSheetCanceled() {}
    }

    fun setTitle(resId: Int) {
        title = context.getString(resId)
    }

    fun setTitle(text: CharSequence?) {
        title = text
    }

    /** A text under the choices (the cancel line). */
    fun setBottomContent(text: CharSequence?) {
        bottomContent = text
    }

    fun setSelectedKey(key: Any?) {
        selectedKey = key
    }

    fun show() {
        val names = items.map { it.text ?: "" }.toTypedArray()
        val builder = AlertDialog.Builder(context)
        if (title != null) builder.setTitle(title)
        val checked = items.indexOfFirst { selectedKey != null && it.value == selectedKey }
        if (checked >= 0) {
            builder.setSingleChoiceItems(names, checked) { d, which -> d.dismiss(); onChosen(which) }
        } else {
            builder.setItems(names) { _, which -> onChosen(which) }
        }
        if (bottomContent != null) {
            builder.setNegativeButton(bottomContent) { _, _ -> (listener as? OnActionSheetListListener)?.onActionSheetCanceled() }
        }
        builder.setOnCancelListener { (listener as? OnActionSheetListListener)?.onActionSheetCanceled() }
        dialog = builder.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun onChosen(position: Int) {
        when (val l = listener) {
            is OnItemClickListener -> {
                l.onItemClick(position)
                l.onItemSelected(position)
            }
            is OnItemSelectedListener -> {
                l.onDeviceTypeSelected(position)
                l.onItemSelected(position)
            }
            is OnActionSheetListListener -> {
                val view = dialog?.listView ?: View(context)
                l.onActionSheetItemClick(view, position, items[position])
            }
        }
    }
}
