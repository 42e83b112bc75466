package unnamed

/** Switches of the add-device pages, kept in the app's preferences. */
object DeviceAddFlags {
    /** Whether a device already held by an account shows the "already added" hint with unbind / share. */
    @JvmField
    val ADDED_DEVICE_HINT = Setting.bool("device_add_flags", "added_device_hint", true)

    @JvmStatic
    fun isEnabled(): Boolean = ADDED_DEVICE_HINT.get()
}
