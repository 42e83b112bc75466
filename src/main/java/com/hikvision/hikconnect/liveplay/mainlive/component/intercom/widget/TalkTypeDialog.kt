package com.hikvision.hikconnect.liveplay.mainlive.component.intercom.widget

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.R

/**
 * Asks which talk to start: two-way (type 1) or one-way, where each side speaks in turn (type 3);
 * the choice goes to [onTypeSelectedListener] and the dialog closes.
 */
class TalkTypeDialog(context: Context) : Dialog(context) {

    var onTypeSelectedListener: ((Int) -> Unit)? = null

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        for ((type, text) in listOf(1 to R.string.p07_talk_type_full_duplex, 3 to R.string.p07_talk_type_half_duplex)) {
            val item = TextView(context)
            item.setText(text)
            item.setPadding(48, 36, 48, 36)
            item.setOnClickListener {
                dismiss()
                onTypeSelectedListener?.invoke(type)
            }
            list.addView(item)
        }
        setContentView(list)
    }
}
