package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.ys.ezdatasource.BaseDataRequest

/** Requests of the signed-in account. */
object AccountRemoteDataSource {
    /**
     * Signs the account out: its session is ended on the account server (the app's API server),
     * then dropped here, and the phone keeps it only as the last account. The session is dropped
     * also when the server refuses or can't be reached (the callers go on as signed out); that
     * error is still thrown.
     */
    class RemoteTaskRunnable : BaseDataRequest() {
        override fun rawRemote(value: Any?): Any? {
            try {
                val sessionId = UserManager.getSessionId()
                if (!sessionId.isNullOrEmpty()) {
                    RetrofitFactory.getRetrofit().create(AccountApi::class.java).logout(AccountApi.LogoutBody(sessionId)).execute()
                }
            } finally {
                UserManager.saveUserInfo(null)
            }
            return null
        }
    }
}
