package unnamed

/**
 * Whether each camera's white light can be switched from the live page, keyed "<serial>-<channel>":
 * 1 it can, 2 it can't, 3 asking failed (asked again on the next refresh).
 */
object WhiteLightSupportCache {
    val supportMap: MutableMap<String, Int> = HashMap()
}
