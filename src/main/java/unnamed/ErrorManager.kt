package unnamed

import com.hikvision.hikconnect.app.App

/**
 * Holds the last error code of a local operation and turns a code into its message.
 */
class ErrorManager private constructor() {

    private var lastError = 0

    fun setLastError(code: Int) {
        lastError = code
    }

    fun getLastError(): Int = lastError

    /** The message of [code]; an unknown code gives its number as text. */
    fun getErrorDescription(code: Int): String {
        val resId = when (code) {
            ERROR_FAVORITE_NUM_FULL -> R.string.kErrorFavoriteNumFull
            ERROR_FAVORITE_NAME_EXIST -> R.string.kErrorFavoriteNameExist
            ERROR_FAVORITE_NAME_NULL -> R.string.kErrorFavoriteNameNull
            else -> return code.toString()
        }
        return App.instance!!.getString(resId)
    }

    companion object {
        const val ERROR_FAVORITE_NUM_FULL = 5106
        const val ERROR_FAVORITE_NAME_EXIST = 5107
        const val ERROR_FAVORITE_NAME_NULL = 5116

        private val instance = ErrorManager()

        @JvmStatic
        fun getInstance(): ErrorManager = instance
    }
}
