package unnamed

/** The state of a load a page waits for: done with its value, or failed with the reason. */
sealed class Resource<out T> {
    class Success<T>(val data: T) : Resource<T>()
    class Error(val throwable: Throwable) : Resource<Nothing>()
}
