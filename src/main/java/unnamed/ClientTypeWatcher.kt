package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.hikvision.hikconnect.test.platform.HikTestSelectClientTypeActivity

/** Watches the typed client type on the client-type test page: confirm is enabled once both numbers are typed. */
class ClientTypeWatcher(private val activity: HikTestSelectClientTypeActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        updateConfirm(activity)
    }

    companion object {
        /** While the typed inputs show, confirm is enabled when both hold a number. */
        fun updateConfirm(activity: HikTestSelectClientTypeActivity) {
            val no = activity.findViewById<AppCompatEditText>(R.id.input_client_no)
            val type = activity.findViewById<AppCompatEditText>(R.id.input_client_type)
            if (no.visibility != View.VISIBLE) return
            activity.findViewById<AppCompatButton>(R.id.client_switch_confirm_btn).isEnabled =
                isNumber(no.text) && isNumber(type.text)
        }

        private fun isNumber(text: CharSequence?): Boolean = text?.toString()?.trim()?.toIntOrNull() != null
    }
}
