package unnamed

/**
 * Config ops the app adds to the event statistics set-up. [Default] is the maker's event-code log,
 * where the bridge's tracker writes its button events.
 */
object EventConfigOps {
    @JvmField
    val Default: ConfigOp = ConfigEntry.EzvizLog
}
