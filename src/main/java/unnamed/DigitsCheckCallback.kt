/*
 * Hands a digits-only string to the callback's error, with the value in all three arguments, and
 * any other string to success.
 */
package unnamed

import android.text.TextUtils

class DigitsCheckCallback(private val callback: FlutterChannelApi.MethodResult) : (String) -> Unit {
  override fun invoke(value: String) {
      if (TextUtils.isDigitsOnly(value)) callback.error(value, value, value) else callback.success(value)
  }
}
