package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * A login with account and password ([areaCode] is the calling code of a phone-number account,
 * [verifyCode] a code the server asked for). The account server (a sign-in service) has no
 * stand-in here: no password can be checked, so the login fails as with no network.
 */
class LoginRequest(
    val areaCode: String?,
    val account: String?,
    val password: String?,
    val verifyCode: String?,
) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? {
        throw YSNetSDKException("account server unreachable", ERROR_NETWORK)
    }

    /** Runs [request]'s login and tells [listener] the reply or the error, on the UI thread. */
    class LoginRunner(
        private val request: LoginRequest,
        private val listener: AsyncListener<LoginRespV3, YSNetSDKException>,
    ) : Runnable {
        override fun run() {
            try {
                val result = request.remote() as LoginRespV3?
                request.runOnUiThread { listener.onResult(result, From.REMOTE) }
            } catch (e: YSNetSDKException) {
                request.runOnUiThread { listener.onError(e) }
            } catch (e: Exception) {
                val error = e.cause as? YSNetSDKException ?: YSNetSDKException(e.message, ERROR_NETWORK)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }

    companion object {
        /** The app's code for a request that reached no server. */
        const val ERROR_NETWORK = 99991
    }
}
