/*
 * Marks the card request finished and closes the waiting dialog only when the other request is not
 * pending, then runs the presenter's finish hook; both Boolean arguments are ignored.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.setting.usermanage.card.CardSettingPresenter

class CardSettingCompleteCallback(private val presenter: CardSettingPresenter) : (Boolean, Boolean) -> Unit {
    override fun invoke(first: Boolean, second: Boolean) {
        presenter.cardRequestPending = false
        if (!presenter.otherRequestPending) {
            presenter.view.dismissWaitingDialog()
        }
        CardSettingPresenter.onCardRequestFinished(presenter)
    }
}
