/*
 * Relays an Rx stream to the area selection view: each value is shown as an area list, and
 * completion or an error closes the waiting dialog, with errors also toasting their text.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.account.area.AreaSelectionPresenter
import com.hikvision.hikconnect.utils.Utils
import io.reactivex.observers.DefaultObserver

class AreaSelectionObserver(private val presenter: AreaSelectionPresenter) : DefaultObserver<Any>() {
    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
    }

    override fun onError(t: Throwable) {
        presenter.view.dismissWaitingDialog()
        // The view must also be a Context, or this cast throws.
        Utils.showToast(presenter.view as Context, t.toString())
    }

    override fun onNext(value: Any) {
        presenter.view.showAreaList(value as List<*>)
    }
}
