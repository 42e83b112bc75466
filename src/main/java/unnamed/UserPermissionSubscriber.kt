/*
 * On a response, rebuilds the presenter's permission entries from the given subsystem ids, naming
 * each from the session's subsystem config, and for operator users shows them with a permission
 * capability chosen by the cloud user operate type.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailContract
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailPresenter

internal class UserPermissionSubscriber(
    private val presenter: UserDetailPresenter,
    private val ids: ArrayList<Int>,
    view: UserDetailContract.View2
) : Axiom2Subscriber<ResponseStatus>(view) {
    public override fun onFinish() {
        presenter.view.dismissWaitingDialog()
    }

    override fun onNext(result: ResponseStatus) {
        // Clearing first means a repeated response replaces the list instead of appending to it.
        presenter.permissionEntries.clear()
        for (value in ids) {
            val subsystems: List<SubsysConfigItem?>? = AppSession.getInstance().subsysConfigList
            // An id with no matching subsystem, or a missing config list, yields an entry with a
            // null name.
            val matched = subsystems?.firstOrNull { it?.subSys?.id == value.toInt() }
            val name = matched?.subSys?.name
            presenter.permissionEntries.add(UserDetailInfo.PermissionEntry(value.toInt(), name))
        }
        if (presenter.userLevel == UserLevelEnum.Operator) {
            var remotePermissionCap: AdminPermissionCapResp.RemotePermissionCap? = null
            // A missing operate type counts as 0; type 2 uses the operator response's local
            // capability, which stays null if that response is absent, and any other type uses the
            // presenter's remote capability.
            if ((presenter.cloudUserManageResp?.cloudUserManage?.userOperateType ?: 0) == 2) {
                val operatorPermissionCapResp = presenter.operatorPermissionCapResp
                if (operatorPermissionCapResp != null) {
                    remotePermissionCap = operatorPermissionCapResp.localPermissionCap
                }
            } else {
                remotePermissionCap = presenter.remotePermissionCap
            }
            presenter.view.showCloudPermissions(presenter.permissionEntries, remotePermissionCap)
        }
    }
}
