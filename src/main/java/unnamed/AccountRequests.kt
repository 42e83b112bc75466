package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/** Requests of the account kept on the phone. */
object AccountRequests {
    /**
     * Signs the kept account in again with its refresh session id, sent to the account server (the
     * app's API server). An accepted login is kept as a password login's is: the account (with its
     * kept sign-in account and password), its new sessions and the server info; a refused one fails
     * with the server's code and message, and without a refresh id it fails with a session error.
     */
    class RemoteTaskRunnable : BaseDataRequest() {
        override fun rawRemote(value: Any?): Any? {
            val userInfo = UserManager.userInfoOrNull()
            val rfSessionId = userInfo?.rfSessionId
            if (rfSessionId.isNullOrEmpty()) {
                throw YSNetSDKException("no refresh session", AsyncTaskRunner.ERROR_WEB_SESSION_ERROR)
            }
            val resp = RetrofitFactory.getRetrofit().create(AccountApi::class.java).relogin(AccountApi.RefreshBody(rfSessionId)).execute()
            val user = resp.loginUser ?: userInfo
            user.logintc = userInfo.logintc
            user.loginaccount = userInfo.loginaccount
            user.password = userInfo.password
            user.sessionid = resp.loginSession?.sessionId
            user.rfSessionId = resp.loginSession?.rfSessionId
            UserManager.saveUserInfo(user)
            ServerConfigManager.getInstance().serverInfo = resp.serverInfo
            resp.loginUser = user
            return resp
        }

        /** Runs [task]'s login and tells [listener] the reply or the error, on the UI thread. */
        class TaskRunner(
            private val task: RemoteTaskRunnable,
            private val listener: AsyncListener<LoginRespV3, YSNetSDKException>,
        ) : Runnable {
            override fun run() {
                try {
                    val result = task.remote() as LoginRespV3?
                    task.runOnUiThread { listener.onResult(result, From.REMOTE) }
                } catch (e: YSNetSDKException) {
                    task.runOnUiThread { listener.onError(e) }
                } catch (e: Exception) {
                    val error = e.cause as? YSNetSDKException
                        ?: YSNetSDKException(e.message, AsyncTaskRunner.ERROR_WEB_SESSION_ERROR)
                    task.runOnUiThread { listener.onError(error) }
                }
            }
        }
    }
}
