package com.hikvision.hikconnect.alarmhost.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

/**
 * A list of choices that opens at the bottom of the screen: each item is shown by its text
 * (toString), and choosing one hands its position to the listener and closes the dialog.
 */
class BottomListDialog<T>(
    context: Context,
    private val items: List<T>,
    private val listener: OnItemSelectListener?
) : Dialog(context) {

    /** Told the position of the item chosen. */
    interface OnItemSelectListener {
        fun onMaxTryTimesSelected(position: Int)
    }

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    val listView = ListView(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(titleView)
        layout.addView(listView)
        setContentView(layout)
        listView.setOnItemClickListener { _, _, position, _ ->
            listener?.onMaxTryTimesSelected(position)
            dismiss()
        }
    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun show() {
        // The items may have changed since the last show (their selection is part of their text).
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.toString() })
        super.show()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
