package unnamed

/**
 * One row of a device's status list: its icon, its label (a string resource, or labelRes -1 and the
 * literal labelText), the status text with its small icon, and whether the status is an alert.
 */
data class StatusItem(
    val iconRes: Int,
    val labelRes: Int,
    val statusText: String?,
    val statusIconRes: Int = 0,
    val highlighted: Boolean = false,
    val labelText: String? = null
)
