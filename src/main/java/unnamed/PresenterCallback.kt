package unnamed

/** Takes the taps of an operation-bar button in place of the button's own handling. */
interface PresenterCallback {
    fun onButtonClick()
}
