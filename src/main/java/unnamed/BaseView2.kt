package unnamed

/**
 * A screen that presenters talk to: it keeps its presenters (tied to its lifecycle), shows and
 * hides its one waiting dialog and shows short messages.
 */
interface BaseView2 {

    fun addPresenter(presenter: CustomAudioChannelContract)

    fun showWaitingDialog()

    fun dismissWaitingDialog()

    fun showToast(resId: Int)
}
