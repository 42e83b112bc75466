package unnamed

import com.hikvision.hikconnect.alarmhost.axiom2.main.VerifyContract
import com.hikvision.hikconnect.alarmhost.axiom2.main.VerifyPresenter
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.utils.EncryptUtils

/**
 * The answer of the lookup of the app's user on the panel by name. A found user gives its salts to
 * the presenter; with [isUpdateUser] (its credentials are stale) the user is updated, else its
 * session auth is rebuilt and checked. A user not found is added at the session's level.
 */
class UsersByNameSubscriber(
    private val presenter: VerifyPresenter,
    private val isUpdateUser: Boolean,
    private val type: Int,
    view: VerifyContract.View
) : Axiom2Subscriber<CloudUserManageListResp>(view) {

    override fun onNext(resp: CloudUserManageListResp) {
        val name = AppSession.getInstance().userName
        val found = resp.userList?.firstOrNull { it.cloudUserManage?.userName == name }
        val user = found?.cloudUserManage
        if (found == null || user == null) {
            presenter.pendingType = type
            presenter.addCloudUser(if (AppSession.getInstance().isOperator) "Operator" else "Administrator")
            return
        }
        presenter.salt = user.salt
        presenter.salt2 = user.salt2
        if (isUpdateUser) {
            presenter.updateCloudUser(type, found, false)
        } else {
            val password = UserManager.instance.lastUserInfo.password
            presenter.pendingType = type
            presenter.onCredentialsChecked(user.userName, EncryptUtils.encryptSessionAuth(user.userName, user.salt, user.salt2, password))
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.dismissLoading()
    }
}
