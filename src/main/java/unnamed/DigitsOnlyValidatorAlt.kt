/*
 * Routes all-digit input to the callback's error call with the string in every argument, and other
 * input to success.
 */
package unnamed

import android.text.TextUtils

class DigitsOnlyValidatorAlt(private val callback: FlutterChannelApi.MethodResult) : Function1<String, Unit> {
    override fun invoke(value: String) {
        if (TextUtils.isDigitsOnly(value)) {
            callback.error(value, value, value)
        } else {
            callback.success(value)
        }
    }
}
