package unnamed

/**
 * The analytics back ends that can be configured.
 */
sealed class ConfigEntry : ConfigOp {
    /** Flurry analytics */
    object Flurry : ConfigEntry()

    /** the maker's event-code log */
    object EzvizLog : ConfigEntry()
}
