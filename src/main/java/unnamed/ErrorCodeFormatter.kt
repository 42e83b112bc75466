/*
 * Builds a display string for an error code from its source number. A nonempty prefix from
 * ErrorEnum is joined to the code, and otherwise the bare code is returned.
 */
package unnamed

import android.text.TextUtils
import hik.common.os.errorcode.management.ErrorEnum
import java.util.Locale

object ErrorCodeFormatter {
    @Deprecated("建议使用ErrorEnum.joinPrefixToCode代替")
    @JvmStatic
    fun formatErrorCode(netSDK: Int, errorCode: Int): String {
        var errorStr = ""
        // Sources 1 and 10 never get a prefix, so their result is always the plain code.
        if (netSDK != 1 && netSDK != 10) {
            errorStr = ErrorEnum.getPrefix(netSDK)
        }
        return if (TextUtils.isEmpty(errorStr)) {
            errorCode.toString()
        } else errorStr + if (netSDK == 1
                || netSDK == 2
                || netSDK == 3
                || netSDK == 5
                || netSDK == 17
                || netSDK == 9
                || netSDK == 10
                || netSDK == 20
                || netSDK == 21
        ) {
            // these sources keep the code without zero padding
            errorCode
        } else {
            // For example, source 4 with code 42 gives the prefix followed by 000042, provided
            // ErrorEnum returns a nonempty prefix for 4.
            String.format(Locale.ENGLISH, "%06d", errorCode)
        }
    }
}
