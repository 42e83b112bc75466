package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserListContract
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserListPresenter

/**
 * Takes the user list and the permission list of the user list screen, in whichever order they
 * come, keeps them on the presenter and, once both have come, shows the users (without the
 * "LAN" admin users). A failed request ends the load with showLoadFailed.
 */
class UserListCallback(
    private val presenter: UserListPresenter,
    private val view: UserListContract.UserListView
) : Axiom2Subscriber<Any>(view) {

    override fun onNext(t: Any) {
        when (t) {
            is CloudUserManageListResp -> presenter.cloudUserManageList = t
            is UserPermissionListResp -> presenter.userPermissionList = t
        }
    }

    override fun onComplete() {
        view.dismissWaitingDialog()
        presenter.userList.clear()
        presenter.cloudUserManageList?.userList?.forEach { item ->
            val user = item.cloudUserManage ?: return@forEach
            if (user.adminType != presenter.localAdminType) {
                presenter.userList.add(UserListPresenter.convertToUserInfo(presenter, user))
            }
        }
        view.showUserList(presenter.userList, presenter.alarmHostCap)
        super.onComplete()
    }

    override fun onRequestFailed() {
        view.showLoadFailed()
    }
}
