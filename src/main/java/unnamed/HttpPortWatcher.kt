package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.hikvision.hikconnect.test.activate.HikTestActivateActivity

/** Keeps the activation test screen's device HTTP port in step with its input field (while it holds a number). */
class HttpPortWatcher(val activity: HikTestActivateActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s.toString().toIntOrNull()?.let { activity.imAddress = it }
    }
}
