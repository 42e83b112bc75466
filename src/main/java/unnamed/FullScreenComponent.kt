package unnamed

/** A live component that acts itself on the tap of its operation-bar button. */
interface FullScreenComponent {
    fun handleButtonClick()
}
