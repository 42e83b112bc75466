package unnamed

/**
 * One choice of a module's maximum try count in the lock settings list; selected marks the
 * current value.
 */
class TryCountItem(val tryCount: Int) {
    var selected = false

    override fun toString(): String = tryCount.toString()
}
