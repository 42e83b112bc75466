package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.AttendanceEmployeeAuthResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSAccountInfoRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the attendance employee that the signed-in account is authorised as. One load runs at a
 * time: [disposable] is the pending one.
 */
object AttendanceDataManager {
    var disposable: Disposable? = null

    private val api: HikConvergenceApi by lazy { RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java) }

    /** Asks for the employee; [callback] gets the answer, or null when the request failed. */
    fun loadChosenEmployee(callback: (AttendanceEmployeeAuthResp?) -> Unit) {
        disposable?.dispose()
        disposable = api.getAttendanceEmployeeAuth(SaaSAccountInfoRequest()).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { callback(it) },
                {
                    AppLogger.logErrorThrowable("AttendanceDataManager", "getAttendanceEmployeeAuth failed", it)
                    callback(null)
                }
            )
    }

    /**
     * Loads the employee into AttendanceEmployeeCache (the first one whose system is in service)
     * unless one is cached and [force] is false, then calls [onLoaded].
     */
    fun loadList(force: Boolean, onLoaded: () -> Unit) {
        if (!force && !AttendanceEmployeeCache.employee.systemId.isNullOrEmpty()) {
            onLoaded()
            return
        }
        loadChosenEmployee { resp ->
            if (resp?.errorCode == "0") {
                resp.data?.firstOrNull { it.systemStatus == 1 }?.let { AttendanceEmployeeCache.employee = it }
            }
            onLoaded()
        }
    }

    /** Drops the cached employee and any pending load. */
    fun clearCache() {
        disposable?.dispose()
        disposable = null
        AttendanceEmployeeCache.employee = AttendanceEmployeeAuthResp.AttendanceEmployee()
    }
}
