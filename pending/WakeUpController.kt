package unnamed

import hik.common.os.solarcamerawakeup.CheckListItem
import hik.common.os.solarcamerawakeup.presenter.WakeUpRequestProcessor
import hik.common.os.solarcamerawakeup.view.WakeUpDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable as RxDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Runs the wake-up check of a [WakeUpDialog]: asks the camera (at [baseUrl], its ISAPI address) for
 * its consumption mode until it answers awake, at most [maxTries] times [intervalSeconds] apart.
 * While it checks the dialog shows its loading state; when the camera stays asleep or can't be
 * reached, the failed state.
 */
class WakeUpController(private val dialog: WakeUpDialog) {

    /** the camera's ISAPI address, e.g. "http://192.0.2.10/"; the caller sets it before the check starts */
    var baseUrl: String? = null
    var maxTries = 10
    var intervalSeconds = 3L

    /** false while a check is running (the dialog hides its close button then) */
    var closable = true
        private set

    /** the last check ended without the camera awake */
    var failed = false
        private set

    private val wakeItem = CheckListItem(R.string.kOSCVGWakeupCheckDevice, R.string.kOSCVGWakeuping)
    private var task: RxDisposable? = null

    fun startCheck() {
        stopCheck()
        failed = false
        closable = false
        wakeItem.status = CheckListItem.Status.LOADING
        dialog.checkListAdapter.items.apply {
            clear()
            add(wakeItem)
        }
        dialog.checkListAdapter.notifyDataSetChanged()
        dialog.showLoadingState()
        val url = baseUrl
        if (url.isNullOrEmpty()) {
            onChecked(false)
            return
        }
        val api = WakeUpRequestProcessor.retrofitCustomizer
            .create(url, WakeUpRequestProcessor.ConsumptionModeApi::class.java)
        task = Observable.interval(0, intervalSeconds, TimeUnit.SECONDS)
            .take(maxTries.toLong())
            .concatMap { api.fetchConsumptionMode().map { isAwake(it) }.onErrorReturnItem(false) }
            .filter { it }
            .first(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onChecked(it) }, { onChecked(false) })
    }

    /** the check again after a failure */
    fun retryCheck() = startCheck()

    fun stopCheck() {
        task?.dispose()
        task = null
        closable = true
    }

    fun release() {
        stopCheck()
        dialog.checkListAdapter.items.clear()
    }

    private fun onChecked(awake: Boolean) {
        task = null
        closable = true
        failed = !awake
        wakeItem.status = if (awake) CheckListItem.Status.FINISH else CheckListItem.Status.ERROR
        dialog.checkListAdapter.notifyDataSetChanged()
        if (dialog.view == null) return
        if (awake) {
            dialog.onResult?.invoke(true)
            dialog.dismissAllowingStateLoss()
        } else {
            dialog.showFailedState()
        }
    }

    companion object {
        /**
         * The camera answers awake when the request succeeds and its consumption mode is not a sleep
         * mode.
         */
        @JvmStatic
        fun isAwake(resp: WakeUpRequestProcessor.TransmissionResp): Boolean {
            if (resp.statusCode != -1 && resp.statusCode != 1) return false
            val mode = resp.mode ?: return resp.statusCode == 1
            return !mode.contains("sleep", ignoreCase = true)
        }
    }
}
