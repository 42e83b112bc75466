package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListContract
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.AxproSubcriber
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.DeviceLoginPresenterV2
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.utils.EncryptUtils

/**
 * The panel's answer to the second login's lookup of the account's user ([userInfo]) by name: without
 * such a user the account's user is added to the panel; with one, the user is kept for a later update,
 * its salts are taken and the login is checked with the session auth they give with the account's
 * password. A failed lookup ends the login with 2.
 */
internal class GetUsersByTypeSubscriber(
    private val presenter: DeviceLoginPresenterV2,
    private val userInfo: UserInfo,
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
        presenter.cloudUserManageResp = found
        presenter.salt = user.salt ?: EncryptUtils.generateSalt()
        presenter.salt2 = user.salt2 ?: EncryptUtils.generateSalt()
        user.salt = presenter.salt
        user.salt2 = presenter.salt2
        presenter.handleAuthResult(
            user.userName,
            EncryptUtils.getSessionAuthInfo(user.userName, presenter.salt, presenter.salt2, userInfo.password)
        )
    }

    override fun onError(t: Throwable) {
        presenter.callback.invoke(2, presenter.userName, presenter.userNameSessionAuthInfo, presenter.nonce)
        super.onError(t)
    }
}
