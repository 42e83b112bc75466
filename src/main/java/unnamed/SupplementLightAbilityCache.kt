package unnamed

/**
 * What the live page learnt of each camera's supplement light: the modes it offers (the ability's
 * opt list, such as "irLight,close"), keyed "<serial>-<channel>", and how often asking failed.
 */
object SupplementLightAbilityCache {
    val abilityOptions: MutableMap<String, String> = HashMap()

    val retryCounts: MutableMap<String, Int> = HashMap()
}
