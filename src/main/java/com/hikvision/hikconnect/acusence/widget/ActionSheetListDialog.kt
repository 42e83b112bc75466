package com.hikvision.hikconnect.acusence.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A list of items to pick one from (the partitions of the AcuSense screen); tells the listener the index picked. */
class ActionSheetListDialog<T>(
    private val context: Context,
    private val items: List<T>,
    private val listener: OnItemSelectListener,
    private val label: (T) -> CharSequence = { it.toString() }
) {

    interface OnItemSelectListener {
        fun onSubsysSelected(index: Int)
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setItems(items.map(label).toTypedArray()) { dialog, which ->
            dialog.dismiss()
            listener.onSubsysSelected(which)
        }
        .show()
}
