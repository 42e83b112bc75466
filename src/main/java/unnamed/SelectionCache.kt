package unnamed

/** The rows chosen in each selectable list, by the list's key. */
object SelectionCache {
    val selectedMap = HashMap<String, MutableList<Any?>>()
}
