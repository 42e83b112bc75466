/*
 * Shows the clear icon on the image verification code screen while its text field has content, and
 * hides the icon when the field is empty.
 */
package unnamed

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.hikvision.hikconnect.account.verifycode.ImageVerifyCodeActivity

class ImageVerifyCodeTextWatcher(val activity: ImageVerifyCodeActivity) : TextWatcher {
    override fun onTextChanged(arg0: CharSequence, start: Int, before: Int, count: Int) {
        // TextUtils.isEmpty is true for null or zero length; INVISIBLE keeps the icon's layout
        // space.
        if (TextUtils.isEmpty(arg0)) {
            activity.findViewById<ImageView>(R.id.delete_image).visibility = View.INVISIBLE
        } else {
            activity.findViewById<ImageView>(R.id.delete_image).visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(arg0: Editable) {

    }

    override fun beforeTextChanged(arg0: CharSequence, start: Int, count: Int, after: Int) {

    }
}
