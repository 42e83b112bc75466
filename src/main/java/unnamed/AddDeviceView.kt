package unnamed

/** A device add wizard's screen: moves between its steps. */
interface AddDeviceView : BaseView {
    fun navigateToStep(step: Int)
}
