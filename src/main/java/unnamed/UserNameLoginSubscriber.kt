package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListContract
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.AxproSubcriber
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.DeviceLoginPresenter
import com.hikvision.hikconnect.utils.EncryptUtils

/**
 * The panel's answer to the login's user lookup by name: without such a user the account's user
 * is added to the panel; with one, its salts are taken and the user is updated with the account's
 * session auth ([isRetry]: a password retry, whose failed update still rechecks the login).
 * A failed lookup ends the login with 2.
 */
internal class UserNameLoginSubscriber(
    private val presenter: DeviceLoginPresenter,
    private val isRetry: Boolean,
    view: HomeCard2ChannelListContract.View,
    deviceSerial: String?,
    userName: String?
) : AxproSubcriber<CloudUserManageListResp>(view, deviceSerial = deviceSerial, userName = userName) {

    override fun onNext(result: CloudUserManageListResp) {
        val found = result.userList?.firstOrNull { it.cloudUserManage != null }
        val user = found?.cloudUserManage
        if (found == null || user == null) {
            presenter.addCloudUser(presenter.userType)
            return
        }
        presenter.salt = user.salt ?: EncryptUtils.generateSalt()
        presenter.salt2 = user.salt2 ?: EncryptUtils.generateSalt()
        user.salt = presenter.salt
        user.salt2 = presenter.salt2
        presenter.updateCloudUser(found, isRetry)
    }

    override fun onError(t: Throwable) {
        presenter.callback.invoke(2, presenter.userName, presenter.userNameSessionAuthInfo, presenter.nonce)
        super.onError(t)
    }
}
