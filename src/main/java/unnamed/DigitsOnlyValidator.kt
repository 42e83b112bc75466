/*
 * Sends an all-digit string to the channel result's error, passing it as all three arguments; any
 * other string goes to success.
 */
package unnamed

import android.text.TextUtils

class DigitsOnlyValidator(private val callback: FlutterChannelApi.MethodResult) : Function1<String, Unit> {
    override fun invoke(value: String) {
        if (TextUtils.isDigitsOnly(value)) {
            callback.error(value, value, value)
        } else {
            callback.success(value)
        }
    }
}
