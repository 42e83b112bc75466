package unnamed

/** A live component with a control (a button of the page's bar) that its window controllers bring up to date. */
interface PlayerControlComponent {
    /** The component's control, if it shows one. */
    fun getControlView(): RingPresenterBase?
}
