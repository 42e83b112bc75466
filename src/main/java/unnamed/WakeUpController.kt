package unnamed

import hik.common.os.solarcamerawakeup.CheckListItem
import hik.common.os.solarcamerawakeup.presenter.WakeUpRequestProcessor
import hik.common.os.solarcamerawakeup.view.WakeUpDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Runs the wake-up check of [dialog]: asks the camera at [baseUrl] for its consumption mode again and
 * again until it answers (it is awake) or [timeoutSeconds] pass (it stays asleep), and shows the
 * progress in the dialog's checklist. The host sets [baseUrl] before the dialog is shown.
 */
class WakeUpController(private var dialog: WakeUpDialog?) {

    /** the camera's ISAPI address (ending in "/") */
    var baseUrl: String? = null
    var pollIntervalSeconds = 3L
    var timeoutSeconds = 60L

    /** false while a check runs: the user waits for its end */
    var closable = true
        private set

    /** true when the last check ended without an answer from the camera */
    var failed = false
        private set

    private val checkItem = CheckListItem(R.string.kOSCVGWakeupCheckDevice, R.string.kOSCVGWakeuping)
    private var disposable: Disposable? = null

    fun startCheck() {
        val dialog = dialog ?: return
        stopCheck()
        failed = false
        closable = false
        checkItem.status = CheckListItem.Status.LOADING
        dialog.checkListAdapter.items.apply {
            clear()
            add(checkItem)
        }
        dialog.checkListAdapter.notifyDataSetChanged()
        dialog.showLoadingState()
        val url = baseUrl
        if (url.isNullOrEmpty()) {
            onChecked(false)
            return
        }
        val api = WakeUpRequestProcessor.retrofitCustomizer.create(url, WakeUpRequestProcessor.ConsumptionModeApi::class.java)
        disposable = Observable.interval(0, pollIntervalSeconds, TimeUnit.SECONDS, Schedulers.io())
            .concatMap { api.fetchConsumptionMode().map(::isAwake).onErrorReturnItem(false) }
            .filter { it }
            .firstOrError()
            .timeout(timeoutSeconds, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onChecked(true) }, { onChecked(false) })
    }

    /** checks again after a failure */
    fun retryCheck() {
        startCheck()
    }

    fun stopCheck() {
        disposable?.dispose()
        disposable = null
        closable = true
    }

    fun release() {
        stopCheck()
        dialog = null
    }

    /** the camera answered with no error: it is awake */
    private fun isAwake(resp: WakeUpRequestProcessor.TransmissionResp): Boolean =
        (resp.statusCode == -1 || resp.statusCode == 1) && resp.errorCode <= 0

    private fun onChecked(awake: Boolean) {
        disposable = null
        closable = true
        failed = !awake
        val dialog = dialog ?: return
        checkItem.status = if (awake) CheckListItem.Status.FINISH else CheckListItem.Status.ERROR
        dialog.checkListAdapter.notifyDataSetChanged()
        if (awake) {
            dialog.onResult?.invoke(true)
            dialog.dismiss()
        } else {
            dialog.showFailedState()
        }
    }
}
