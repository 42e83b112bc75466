/*
 * Outcome holding either a non-null success value or a failure with type, codes and optional
 * exception.
 */
package unnamed

sealed class Result2<out T> {
    /** 成功，携带数据 */
    data class Success<T : Any>(val value: T) : Result2<T>()

    /** 失败，携带错误信息 */
    data class Failure(
        val type: String,
        val errorCode: Int = 0,
        val subStatusCode: String? = null,
        val exception: Exception? = null
    ) : Result2<Nothing>()

}
