/*
 * Base listener for async Axiom requests that can count pending requests and calls onIdle when
 * that count reaches zero. The count lives in one global counter when there is no view contract,
 * or in a per-contract counter keyed by the contract's toString. onResult and onError both
 * decrement first, refresh the logout manager's last active time, and then check for idle;
 * onResult calls the subclass's handleResult between those steps. For three exception types,
 * onError maps the error code through ErrorHandler.ERROR_CODE and shows a toast on the contract.
 * When no entry matches, the toast is a generic failure text followed by the code.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.alarmhost.axiom.util.LogoutManager
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.hikvision.hikconnect.isapi.ISAPIException
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import java.util.concurrent.atomic.AtomicInteger

abstract class AxiomRequestListener<Result, Error : Throwable>(
    val contract: BaseAxiomContract.BaseView?
) : AsyncListener<Result, Error>() {
    /**
     * Counting constructor. It increments the global counter when contract is null; otherwise it
     * increments the counter stored under contract.toString(), starting that counter at 1 the
     * first time the key is used. decrementRequests undoes the increment from onResult or onError.
     */
    constructor(contract: BaseAxiomContract.BaseView?, countRequest: Boolean) : this(contract) {
        this.countRequest = countRequest
        if (countRequest) {
            if (contract == null) {
                sPendingRequestCount.incrementAndGet()
                return
            }
            // Contracts whose toString results are equal share one counter.
            val requestCount = sPendingRequestsByKey[contract.toString()]
            if (requestCount == null) {
                val newCount = AtomicInteger(0)
                newCount.incrementAndGet()
                sPendingRequestsByKey[contract.toString()] = newCount
            } else {
                requestCount.incrementAndGet()
            }
        }
    }

    val logTag = AxiomRequestListener::class.java.simpleName

    /**
     * The initializer sets this to false before the counting constructor body runs, so it is true
     * only for listeners built with countRequest true.
     */
    var countRequest = false
    var showErrorToast = true

    companion object {
        val sPendingRequestCount = AtomicInteger(0)
        /**
         * These counters are shared by every instance and subclass. Keys are added here and kept,
         * and a counter goes back to zero rather than being removed.
         */
        val sPendingRequestsByKey = HashMap<String, AtomicInteger>()
    }

    /**
     * The decrement comes first so that notifyIfIdle at the end sees this request as finished.
     */
    override fun onError(error: Error) {
        decrementRequests()
        // BaseException and BaseAxiomException take the same path. A toast is shown only when
        // showErrorToast is set, a context exists and contract is not null. handleErrorCode runs
        // in every case, even with a null context.
        if (error is BaseException) {
            val context = AppContextHolder.instance.context
            if (showErrorToast && context != null) {
                val toast = contract
                if (toast != null) {
                    val errorCode = error.errorCode
                    var toastMessage: String? = null
                    val errorCodes = ErrorHandler.ERROR_CODE.values()
                    for (errorCodeItem in errorCodes) {
                        if (errorCodeItem.errorCode == errorCode) {
                            // The first match wins. An entry whose resId is null leaves
                            // toastMessage null, so the generic text below is used.
                            toastMessage = errorCodeItem.resId?.let { context.getString(it) }
                            break
                        }
                    }
                    if (toastMessage == null) {
                        // Example: code 123 with no matching entry shows the generic failure text
                        // followed by " (123)".
                        toastMessage = context.getString(R.string.hc_public_operational_fail) + " (" + errorCode + ')'
                    }
                    toast.showToast(toastMessage)
                }
            }
            ErrorHandler.handleErrorCode(error.errorCode, context)
        } else if (error is BaseAxiomException) {
            val context = AppContextHolder.instance.context
            if (showErrorToast && context != null) {
                val toast = contract
                if (toast != null) {
                    val errorCode = error.errorCode
                    var toastMessage: String? = null
                    val errorCodes = ErrorHandler.ERROR_CODE.values()
                    for (errorCodeItem in errorCodes) {
                        if (errorCodeItem.errorCode == errorCode) {
                            toastMessage = errorCodeItem.resId?.let { context.getString(it) }
                            break
                        }
                    }
                    if (toastMessage == null) {
                        toastMessage = context.getString(R.string.hc_public_operational_fail) + " (" + errorCode + ')'
                    }
                    toast.showToast(toastMessage)
                }
            }
            ErrorHandler.handleErrorCode(error.errorCode, context)
        } else if (error is ISAPIException) {
            val context = AppContextHolder.instance.context
            var errorCode = error.errorCode
            // ISAPI errors are converted and toasted, but handleErrorCode is not called for them.
            // Codes at or above 10000000 are kept as they are. Lower codes above 1064112 are
            // reduced by one of three offsets, chosen by range. Example: 1300000 lies in (1259720,
            // 1324256], so it becomes 40280, and 1400000 becomes 75744.
            if (errorCode >= 10000000 || errorCode == 10148686) {
                // No modification
            } else if (errorCode <= 1324256) {
                if (errorCode > 1259720) {
                    errorCode -= 1259720
                } else if (errorCode > 1064112) {
                    errorCode -= 1064112
                }
            } else {
                errorCode -= 1324256
            }
            // The prefix is chosen from the original code, not the reduced one. Example: 1300000
            // reduced to 40280 becomes 1040280, and 404 stays 404 and becomes 100404.
            val axiomErrorCode = if (error.errorCode >= 100000) {
                errorCode + 1000000
            } else {
                errorCode + 100000
            }
            // An original code of exactly 500 skips the conversion and always maps to 99995.
            val finalErrorCode = if (error.errorCode == 500) {
                99995
            } else {
                axiomErrorCode
            }
            if (showErrorToast && context != null) {
                val toast = contract
                if (toast != null) {
                    var toastMessage: String? = null
                    val errorCodes = ErrorHandler.ERROR_CODE.values()
                    for (errorCodeItem in errorCodes) {
                        if (errorCodeItem.errorCode == finalErrorCode) {
                            toastMessage = errorCodeItem.resId?.let { context.getString(it) }
                            break
                        }
                    }
                    if (toastMessage == null) {
                        toastMessage = context.getString(R.string.hc_public_operational_fail) + " (" + finalErrorCode + ')'
                    }
                    toast.showToast(toastMessage)
                }
            }
        }
        // This runs for every error, including types that match no branch; those get no toast.
        LogoutManager.getInstance().refreshLastActiveTime()
        notifyIfIdle()
    }

    /**
     * handleResult runs after this request has been uncounted, and onIdle can follow it.
     */
    override fun onResult(result: Result, from: From) {
        decrementRequests()
        LogoutManager.getInstance().refreshLastActiveTime()
        handleResult(result, from)
        notifyIfIdle()
    }

    /**
     * This has no effect unless the counting constructor was used. The global counter is
     * decremented only when no contract is set, and neither counter goes below zero.
     */
    fun decrementRequests() {
        if (!countRequest) return
        if (contract == null && sPendingRequestCount.get() > 0) {
            sPendingRequestCount.decrementAndGet()
            AppLogger.logDebug(logTag, "\u5f53\u524d\u5269\u4f59Request\uff1a" + sPendingRequestCount.get())
        }
        if (contract == null) return
        // A contract whose key was never counted is skipped without change.
        val requestCount = sPendingRequestsByKey[contract.toString()]
        if (requestCount != null) {
            if (requestCount.get() > 0) {
                requestCount.decrementAndGet()
            }
            AppLogger.logDebug(logTag, "\u5f53\u524d\u5269\u4f59Request\uff1a" + requestCount.get())
        }
    }

    /**
     * countRequest is not checked here. A non-counting listener still calls onIdle when the
     * counter it would use reads zero. A contract key that was never counted looks up null, so
     * onIdle is not called.
     */
    fun notifyIfIdle() {
        if (contract == null) {
            if (sPendingRequestCount.get() == 0) {
                onIdle()
            }
        } else if (sPendingRequestsByKey[contract.toString()]?.get() == 0) {
            onIdle()
        }
    }

    open fun onIdle() {}
    abstract fun handleResult(result: Result, from: From)
}
