/*
 * Sends an id to a Flutter result: an id of digits only goes to error, with the id as all three
 * arguments, and any other id goes to success.
 */
package unnamed

import android.text.TextUtils

class DigitsCheckCallback2(private val callback: FlutterChannelApi.MethodResult) : (String) -> Unit {
    override fun invoke(id: String) {
        if (TextUtils.isDigitsOnly(id)) {
            callback.error(id, id, id)
        } else {
            callback.success(id)
        }
    }
}
