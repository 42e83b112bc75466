package unnamed

/**
 * Keeps, per thread, the last error a device request ended with, until a caller takes it.
 */
class ErrorComponent private constructor() {
    data class LastError(val code: Int, val description: String? = null)

    val lastError = ThreadLocal<LastError?>()

    companion object {
        private val instance = ErrorComponent()

        @JvmStatic
        fun getInstance(): ErrorComponent = instance
    }
}
