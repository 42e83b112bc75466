/*
 * Sends a string to Flutter: all-digit text becomes an error, used as code, message and details,
 * and any other text a success.
 */
package unnamed

import android.text.TextUtils

/**
 * 返回字符串
 */
class ReplyStringCallback constructor(private val result: FlutterChannelApi.MethodResult) : ((String) -> Unit) {
    override fun invoke(code: String) {
        // 如果是纯数字，则认为失败
        if (TextUtils.isDigitsOnly(code)) {
            result.error(code, code, code)
        } else {
            result.success(code)
        }

    }
}
