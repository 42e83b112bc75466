/*
 * Watches a text field on ResetDevPwdActivity and enables the reset button only once the text is
 * at least 8 characters long.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.hikvision.hikconnect.convergence.page.detail.ResetDevPwdActivity

class ResetPwdTextWatcher(private val activity: ResetDevPwdActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * For example, 7 characters disables the button and 8 enables it. If findViewById returns
     * null, nothing changes.
     */
    override fun afterTextChanged(s: Editable) {
        val button = activity.findViewById<Button>(R.id.reset_pwd_btn)
        button?.isEnabled = s.toString().length >= 8
    }
}
