package unnamed

/** An unlock component told how the intercom beside it goes, and asked to bring its unlock state up to date. */
interface IIntercomUnlockListener {
    fun refreshUnlockState()

    fun onIntercomStart()

    fun onIntercomError()

    fun onIntercomStop()
}
