/*
 * Keeps the add-wireless-device screen's submit button and clear icon in step with the text field.
 * After each edit it trims the text; empty input disables submit and hides the clear icon.
 * Otherwise it reads the activity's category, user-name, registration and ID fields to decide
 * whether submit is enabled, and shows the clear icon.
 */
package unnamed

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.hikvision.hikconnect.alarmhost.axiom.view.AddWirelessDeviceActivity

class WirelessDeviceTextWatcher(private val activity: AddWirelessDeviceActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(editable: Editable) {
        // remove leading and trailing blank space in editable
        val inputSeq = editable.toString()
        // Trims every character up to and including space, control characters among them; the
        // trimmed copy is only used for the emptiness check, and the editable itself is left
        // unchanged.
        val newInputSeq = inputSeq.trim { it <= ' ' }

        if (TextUtils.isEmpty(newInputSeq)) {
            // disable next button
            activity.findViewById<Button>(R.id.submit_btn)
                    .isEnabled = false
            activity.findViewById<ImageView>(R.id.clear_iv)
                    .visibility = View.INVISIBLE
        } else {
            val curCategory = activity.category

            // A category of -1 keeps submit disabled whatever the other fields hold.
            if (curCategory == -1) {
                activity.findViewById<Button>(R.id.submit_btn)
                        .isEnabled = false
            } else if (activity.needUserName) {
                when (curCategory) {
                    // Categories 7 and 8 need only an area code; for example, category 7 with a
                    // null mAreaCode stays disabled even with text entered.
                    7, 8 -> {
                        activity.findViewById<Button>(R.id.submit_btn).isEnabled =
                            activity.mAreaCode != null
                    }
                    else -> {
                        // Other categories need a non-empty niid, and when registration is
                        // required they also need iid to differ from -1.
                        if (activity.needRegist) {
                            // 网络模块需要注册时
                            activity.findViewById<Button>(R.id.submit_btn)
                                    .isEnabled = (!activity.niid.isEmpty()
                                                  && activity.iid != -1)
                        } else {
                            // 无需注册
                            activity.findViewById<Button>(R.id.submit_btn)
                                    .isEnabled = (!activity.niid.isEmpty())
                        }
                    }
                }
            } else {
                // Without a user name, registration only requires iid to differ from -1; otherwise
                // any non-blank text enables submit.
                if (activity.needRegist) {
                    // 不需要用户名，但是要注册时
                    activity.findViewById<Button>(R.id.submit_btn)
                            .isEnabled = (activity.iid != -1)
                } else {
                    // 无需注册
                    activity.findViewById<Button>(R.id.submit_btn)
                            .isEnabled = true
                }
            }

            activity.findViewById<ImageView>(R.id.clear_iv)
                    .visibility = View.VISIBLE
        }
    }
}
