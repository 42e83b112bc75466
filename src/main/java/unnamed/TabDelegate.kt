package unnamed

/** A live component with a button in the page's operation bar (its presenter). */
interface TabDelegate {
    fun getPresenter(): TabPresenter
}
