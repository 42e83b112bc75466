package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.hikvision.hikconnect.test.platform.HikTestSelectClientTypeActivity

/** Watches the typed client number on the client-type test page: confirm is enabled once both numbers are typed. */
class ClientNoWatcher(private val activity: HikTestSelectClientTypeActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        ClientTypeWatcher.updateConfirm(activity)
    }
}
