package unnamed

/** The chime install-tips page as its presenter drives it. */
interface ChimeNoInstallView {
    fun showWaitingDialog(message: String?)

    fun dismissWaitingDialog()

    /** The chime was set; [resultCode] is the one sent. */
    fun onChimeLinked(resultCode: Int)

    fun onChimeError(errorCode: Int, errorMsg: String)
}
