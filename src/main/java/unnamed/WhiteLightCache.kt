package unnamed

/**
 * What the live page learnt of each camera's siren alarm, keyed "<serial>-<channel>": 1 the camera
 * has it, 2 it has not, 3 asking failed (asked again).
 */
object WhiteLightCache {
    val statusMap: MutableMap<String, Int> = HashMap()
}

/** The white light and siren alarm controller of a live window, under the name the siren button gives it. */
typealias WhiteLightAlarmController = WhiteLightAlarmManager
