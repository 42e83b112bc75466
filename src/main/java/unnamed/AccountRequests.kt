package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/** Requests of the account kept on the phone. */
object AccountRequests {
    /**
     * Signs the kept account in again with its refresh session id. The account server (a sign-in
     * service) has no stand-in here: a kept refresh id is taken as accepted and the sessions stay,
     * as the session refresh does; without one the login fails with a session error.
     */
    class RemoteTaskRunnable : BaseDataRequest() {
        override fun rawRemote(value: Any?): Any? {
            val userInfo = UserManager.userInfoOrNull()
            val rfSessionId = userInfo?.rfSessionId
            if (rfSessionId.isNullOrEmpty()) {
                throw YSNetSDKException("no refresh session", AsyncTaskRunner.ERROR_WEB_SESSION_ERROR)
            }
            UserManager.updateSessions(userInfo.sessionid, rfSessionId)
            return LoginRespV3().apply {
                meta = BaseRespV3.Meta().apply { code = 200 }
                loginUser = userInfo
            }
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
