/*
 * Reports a string to a Flutter result: an all-digit string becomes an error using it as code,
 * message and details; any other string is a success.
 */
package unnamed

import android.text.TextUtils

internal class ResultLambda(
    private val result: FlutterChannelApi.MethodResult
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        if (TextUtils.isDigitsOnly(value)) {
            result.error(value, value, value)
        } else {
            result.success(value)
        }
    }
}
