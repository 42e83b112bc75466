package unnamed

/** Told each new value of a watched value. */
fun interface ValueObserver<T> {
    fun onChanged(value: T)
}
