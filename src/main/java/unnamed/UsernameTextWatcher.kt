/*
 * After each edit to the username field, this caps the text's byte length, strips CJK ideographs,
 * stores the result as the activity's username and re-evaluates whether submit is enabled. The
 * character check runs on the already shortened text.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import com.hikvision.hikconnect.alarmhost.axiom.setting.account.AddUserActivity
import com.hikvision.hikconnect.alarmhost.utils.StringUtils
import java.util.regex.Pattern
import unnamed.CommonHelpers.syncCursorToEnd

class UsernameTextWatcher(private val activity: AddUserActivity) :TextWatcher{
    override fun afterTextChanged(s: Editable?) {
        var editStr: String = s.toString()
        // Only one trailing character is removed per call, even if the text is several characters
        // over the limit.
        if (StringUtils.getByteLength(editStr) > 32) {
            editStr = editStr.substring(0, editStr.length - 1)
            activity.findViewById<EditText>(R.id.et_username).setText(editStr)
            syncCursorToEnd(
                activity.findViewById<EditText>(R.id.et_username),
                activity.findViewById<EditText>(R.id.et_username)
            )
        }
        //去除中文
        val pattern = Pattern.compile("[\u4e00-\u9fa5]")
        val matcher = pattern.matcher(editStr)
        val usernameStr: String
        // Both branches read the username back from the field, so it matches whatever is shown
        // after any setText.
        if (matcher.find()) {

            // replaceAll removes every match, not just the first one found, e.g. "ab中c" becomes
            // "abc".
            activity.findViewById<EditText>(R.id.et_username).setText(matcher.replaceAll(""))
            syncCursorToEnd(
                activity.findViewById<EditText>(R.id.et_username),
                activity.findViewById<EditText>(R.id.et_username)
            )
            usernameStr = activity.findViewById<EditText>(R.id.et_username).text.toString()
        } else {
            usernameStr = activity.findViewById<EditText>(R.id.et_username).text.toString()
        }
            activity.username = usernameStr

        activity.findViewById<Button>(R.id.submit_btn).setEnabled(  activity.canAddUser())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
