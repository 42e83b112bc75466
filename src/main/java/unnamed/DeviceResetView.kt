package unnamed

/** The screen that resets a device password: it hears whether the new password was set. */
interface DeviceResetView {
    fun onModifyPasswordResult(success: Boolean)
}
