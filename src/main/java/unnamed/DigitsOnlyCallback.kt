/*
 * Reports a string to the method result: all-digit values go to error, and other values go to
 * success.
 */
package unnamed

import android.text.TextUtils
import unnamed.FlutterChannelApi.MethodResult

internal class DigitsOnlyCallback(val callback: MethodResult) : Function1<String, Unit> {
  override fun invoke(value: String) {
    if (TextUtils.isDigitsOnly(value)) {
      callback.error(value, value, value)
    } else {
      callback.success(value)
    }
  }
}
