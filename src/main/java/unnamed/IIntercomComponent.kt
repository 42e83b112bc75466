package unnamed

/** An intercom that tells its talk's steps to the listeners added here. */
interface IIntercomComponent {
    fun addIntercomListener(listener: IIntercomListener2)
}
