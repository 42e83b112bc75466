/*
 * Keeps the result of an account-binding request in shared state: a lazily built Retrofit service,
 * plus handlers that store or clear the response and then run the optional callback, which can
 * then read bindAccount.
 */
package unnamed

import com.hikvision.hikconnect.convergence.http.bean.BindAccountResponse
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.network.core.RetrofitFactory

object BindAccountHolder {
    val api: BindAccountApi by lazy { RetrofitFactory.getRetrofit().create(BindAccountApi::class.java) }
    var bindAccount: BindAccountResponse? = null

    fun handleBindResponse(function: (() -> Unit)?, bindSaasResp: BaseSaasResponse<*>) {
        // Only error code "0" with non-null data and a non-empty id is kept.
        if (bindSaasResp.errorCode == "0" && AppHelpers.isNotNull(bindSaasResp.data)) {
            val id = (bindSaasResp.data as BindAccountResponse).id
            if (!(id == null || id.length == 0)) {
                bindAccount = bindSaasResp.data as BindAccountResponse
                function?.invoke()
                return
            }
        }
        bindAccount = null
        function?.invoke()
    }

    fun handleBindError(function: (() -> Unit)?, th: Throwable) {
        bindAccount = null
        function?.invoke()
    }
}
