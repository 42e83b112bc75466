/*
 * A bottom-anchored, full-width dialog that lists consumption modes through an ItemAdapter and
 * reports the chosen mode. Callers fill the public adapter and set selectionListener before
 * showing the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hikvision.hikconnect.devicesetting.widget.ConsumptionModeEnum
import com.hikvision.hikconnect.devicesetting.widget.ItemAdapter

class ConsumptionModeDialog(context: Context) : Dialog(context, R.style.BottomDialog) {
    var selectionListener: ((ConsumptionModeEnum) -> Unit)? = null

    val adapter = ItemAdapter()

    init {
        window?.setGravity(Gravity.BOTTOM)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_base_bottom_dialog, null)
        // The width is the screen width in pixels, so the sheet spans the display. The height
        // wraps its content.
        setContentView(view, ViewGroup.LayoutParams(getContext().resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT))
        findViewById<TextView>(R.id.base_menu_title_textview).text = context.getString(R.string.device_setting_consumption_mode)
        findViewById<RecyclerView>(R.id.base_menu_dialog_recyclerview).adapter = adapter

        // The dialog is dismissed before the listener runs. A null listener still closes the
        // dialog.
        adapter.onItemSelected = {
            this@ConsumptionModeDialog.dismiss()
            selectionListener?.invoke(it)
        }
    }
}
