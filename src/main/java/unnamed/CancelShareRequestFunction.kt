/*
 * Cancels sharing for a batch of items: it logs the items, wraps them in a
 * BatchCancelShareRequest, and calls batchCancelShare with that request's sessionId on the io
 * scheduler. The reply is then mapped through ShareSiteDeviceManager.checkCancelShareResult.
 */
package unnamed

import com.hikvision.hikconnect.convergence.http.bean.BatchCancelShareRequest
import com.hikvision.hikconnect.network.core.RetrofitFactory
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object CancelShareRequestFunction : Function1<List<Any>, Observable<*>> {
    override fun invoke(positions: List<Any>): Observable<*> {
        AppLogger.logDebug("ShareSiteDeviceManager", "share request >>> [" + positions.joinToString(transform = ShareItemFormatter) + ']')
        val param = BatchCancelShareRequest(positions)
        val api = RetrofitFactory.getRetrofit().create(ConvergenceApi::class.java)
        val sessionId = param.sessionId
        return api.batchCancelShare(sessionId, "true", param)
            .asObservable()
            .subscribeOn(Schedulers.io())
            .map { ShareSiteDeviceManager.checkCancelShareResult(it) }
    }
}
