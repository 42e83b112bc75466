package unnamed

/** Hands the result of an asynchronous query, or its error, to whoever waits for it. */
interface ResultEmitter<T> {
    fun onSuccess(result: T)

    fun onError(error: Throwable)
}
