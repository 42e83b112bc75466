/*
 * Checks nickname input in ModifyNikeNameActivity as it is typed. When the text has 1–50
 * characters and matches a pattern for leading spaces or forbidden symbols, the watcher restores
 * the last accepted text and shows a toast. It then records the field's current text and enables
 * the title bar's save button only for lengths 2–50.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.hikvision.hikconnect.account.manager.nikename.ModifyNikeNameActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.widget.NoEmojiEdtiText
import com.hikvision.hikconnect.utils.Utils

class NickNameTextWatcher(val activity: ModifyNikeNameActivity) : TextWatcher {

    var lastText = ""

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        val text = editable.toString()
        if (text.length in 1..50) {
            // The pattern matches text that starts with spaces or contains any listed symbol: "
            // bob" and "a/b" match, "bob" does not.
            val regex = "^( +|.*[\\\\!.+=()\\[\\]{}\$/:*?\"<>|^'%&]+).*\$"
            if (CommonHelpers.regexMatches(regex, text)) {
                // setText fires this watcher again with lastText, and that nested call updates
                // lastText and the save button for the restored text.
                activity.findViewById<NoEmojiEdtiText>(R.id.et_nike_name).setText(lastText)
                activity.findViewById<NoEmojiEdtiText>(R.id.et_nike_name).setSelection(lastText.length)
                Utils.showToast(activity, R.string.camera_name_contain_illegel_word)
            }
        }
        // Reading from the view rather than from editable picks up any restore done above.
        lastText = activity.findViewById<NoEmojiEdtiText>(R.id.et_nike_name).text.toString()
        activity.findViewById<TitleBar>(R.id.title_bar)
            .findViewById<View>(R.id.title_bar_right_save)
            .isEnabled = lastText.length in 2..50
    }
}
