package unnamed

import com.hikvision.hikconnect.network.bean.RefreshRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Refreshes the session of the signed-in account: its refresh session id is sent to the account
 * server (the app's API server) and the new sessions of the answer are kept. A refused refresh
 * fails with the server's code and message and the kept sessions stay; without a refresh id it
 * fails with a session error.
 */
class AsyncTaskRunner : BaseDataRequest() {
    override fun rawRemote(value: Any?): Any? {
        val rfSessionId = UserManager.getRfSessionId()
        if (rfSessionId.isNullOrEmpty()) {
            throw YSNetSDKException("no refresh session", ERROR_WEB_SESSION_ERROR)
        }
        val resp = RetrofitFactory.getRetrofit().create(AccountApi::class.java).refreshSession(AccountApi.RefreshBody(rfSessionId)).execute()
        UserManager.updateSessions(resp.sessionId, resp.rfSessionId)
        return resp
    }

    /** Runs [runner]'s refresh and tells [listener] the reply or the error. */
    class AsyncRemoteTask(
        private val runner: AsyncTaskRunner,
        private val listener: AsyncListener<RefreshRespV3, YSNetSDKException>,
    ) : Runnable {
        override fun run() {
            try {
                val result = runner.remote() as RefreshRespV3?
                runner.runOnUiThread { listener.onResult(result, From.REMOTE) }
            } catch (e: YSNetSDKException) {
                runner.runOnUiThread { listener.onError(e) }
            } catch (e: Exception) {
                val error = e.cause as? YSNetSDKException ?: YSNetSDKException(e.message, ERROR_WEB_SESSION_ERROR)
                runner.runOnUiThread { listener.onError(error) }
            }
        }
    }

    companion object {
        /** The server's code for a session that is no longer valid. */
        const val ERROR_WEB_SESSION_ERROR = 99997
    }
}
