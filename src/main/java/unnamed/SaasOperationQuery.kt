package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasOperationRequest
import com.ys.ezdatasource.BaseDataRequest
import io.reactivex.Observable

/** The operation items (banners, notices) the cloud service offers the account, at most [pageSize] of them. */
class SaasOperationQuery(private val pageSize: Int) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getSaasRetrofit().create(HikConvergenceApi::class.java)
            .getSaasOperationInfo(SaasOperationRequest(pageSize)).execute()

    /** The remote reply as an Observable that runs when subscribed; the value is absent when the reply is empty. */
    fun rxRemote(): Observable<Optional<Any>> = Observable.fromCallable { Optional.fromNullable(remote()) }
}
