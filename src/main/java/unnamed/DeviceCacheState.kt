package unnamed

/** Whether the device cache (DeviceManager's store) can be read. */
object DeviceCacheState {
    /** The store here is an in-memory object that exists from the start, so it can always be read. */
    @JvmStatic
    fun isInitialized(): Boolean = true
}
