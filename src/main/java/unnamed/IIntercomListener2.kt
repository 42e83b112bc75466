package unnamed

/** Hears how an intercom's talk goes: started, stopped, failed. */
interface IIntercomListener2 {
    fun onIntercomStart()

    fun onIntercomStop()

    fun onIntercomError()
}
