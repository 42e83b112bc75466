package unnamed

/**
 * Null checks the convergence pages and the home card list use.
 */
object ObjectUtils {

    @JvmStatic
    fun isNull(obj: Any?): Boolean = obj == null

    @JvmStatic
    fun isNotNull(obj: Any?): Boolean = obj != null
}
