package com.hikvision.hikconnect.devicesetting.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.NumberPicker

/**
 * Picks the door open time in seconds (1..255), preset to [time] (or 5 when unknown, -1); OK hands the
 * chosen seconds to [onTimeSelected]. The caller dismisses the dialog once the device took the time.
 */
class DskTimeDialog(
    private val activity: Activity,
    private val time: Int,
    private val onTimeSelected: (Int) -> Unit
) {
    private var dialog: AlertDialog? = null

    val picker: NumberPicker = NumberPicker(activity).apply {
        minValue = MIN_SECONDS
        maxValue = MAX_SECONDS
        value = if (time in MIN_SECONDS..MAX_SECONDS) time else DEFAULT_SECONDS
    }

    fun show() {
        val d = dialog ?: AlertDialog.Builder(activity)
            .setView(picker)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .also { dialog = it }
        d.show()
        // OK keeps the dialog open until the caller dismisses it
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { onTimeSelected(picker.value) }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    companion object {
        const val MIN_SECONDS = 1
        const val MAX_SECONDS = 255
        const val DEFAULT_SECONDS = 5
    }
}
