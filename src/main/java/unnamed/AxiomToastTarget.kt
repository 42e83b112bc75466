package unnamed

/** A screen that a presenter can block with the waiting dialog and tell things by toast. */
interface AxiomToastTarget {
    fun showWaitingDialog()

    fun dismissWaitingDialog()

    fun showToast(resId: Int)
}
