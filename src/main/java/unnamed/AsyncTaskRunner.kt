package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.RefreshRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Refreshes the session of the signed-in account with its refresh session id. The account server
 * has no stand-in here: a refresh id that is present is taken as accepted and the sessions stay.
 */
class AsyncTaskRunner : BaseDataRequest() {
    override fun rawRemote(value: Any?): Any? {
        val rfSessionId = UserManager.getRfSessionId()
        if (rfSessionId.isNullOrEmpty()) {
            throw YSNetSDKException("no refresh session", ERROR_WEB_SESSION_ERROR)
        }
        UserManager.updateSessions(UserManager.getSessionId(), rfSessionId)
        return RefreshRespV3().apply {
            meta = BaseRespV3.Meta().apply { code = 200 }
        }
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
