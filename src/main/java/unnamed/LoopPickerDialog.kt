package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import com.hikvision.hikconnect.library.view.loopview.LoopView

/** A dialog with a title, a picker wheel (loop_view) and a confirm button (determine_tv). */
class LoopPickerDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_loop_picker)
        findViewById<View>(R.id.cancel_tv)?.setOnClickListener { dismiss() }
    }

    companion object {
        /** Confirms the picker: the dialog closes and [onConfirm] gets the position the wheel stands at. */
        @JvmStatic
        fun onDetermineClick(onConfirm: DurationConfirmCallback, dialog: LoopPickerDialog, view: View) {
            val position = dialog.findViewById<LoopView>(R.id.loop_view).selectedItem
            dialog.dismiss()
            onConfirm.invoke(position)
        }
    }
}
