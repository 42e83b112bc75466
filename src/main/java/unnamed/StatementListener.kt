/*
 * Forwards a login call's outcome to the statement fragment. Any result, including null data,
 * counts as success through onLoginSuccess, and an error passes only its code to onLoginError.
 */
package unnamed

import com.hikvision.hikconnect.account.policy.StatementFragment
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class StatementListener(private val fragment: StatementFragment) :
    AsyncListener<LoginRespV3, YSNetSDKException>() {

    override fun onResult(data: LoginRespV3?, from: From) {
        StatementFragment.onLoginSuccess(fragment)
    }

    override fun onError(error: YSNetSDKException) {
        StatementFragment.onLoginError(fragment, error.errorCode)
    }
}
