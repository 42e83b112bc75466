package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * A login with account and password ([areaCode] is the calling code of a phone-number account,
 * [verifyCode] a code the server asked for), or a [visitor]'s login with neither, sent to the account
 * server (the app's API server). An accepted login is kept: the account with its password, sessions and
 * account type, and the server info it was given; a refused one fails with the server's code and message.
 */
class LoginRequest(
    val areaCode: String?,
    val account: String?,
    val password: String?,
    val verifyCode: String?,
    val visitor: Boolean = false,
) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? {
        val api = RetrofitFactory.getRetrofit().create(AccountApi::class.java)
        val resp = (if (visitor) api.visitorLogin() else api.login(AccountApi.LoginBody(areaCode, account, password, verifyCode))).execute()
        val user = resp.loginUser ?: UserInfo()
        user.logintc = areaCode ?: user.logintc
        user.loginaccount = account
        user.password = password
        user.sessionid = resp.loginSession?.sessionId
        user.rfSessionId = resp.loginSession?.rfSessionId
        UserManager.saveUserInfo(user)
        // 3: a visitor account, as AccountTypeManager reads it
        GuideSettings.USER_TYPE.set(if (visitor) 3 else null)
        ServerConfigManager.getInstance().serverInfo = resp.serverInfo
        return resp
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
