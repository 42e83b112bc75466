package unnamed

import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.RemotePermission
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailActivity
import com.hikvision.hikconnect.axiom2.widget.MultiSelectDialog

/**
 * The subsystems picked for the user of the user detail screen: they become the subsystem list of
 * the user's permission (the local one for a keypad user, userOperateType 2, otherwise the remote
 * one), which is saved to the panel; UserPermissionSubscriber then shows the saved subsystems. The "select all" row
 * is not a subsystem. Without a loaded permission nothing is saved.
 */
internal class SubsysSelectListener(private val activity: UserDetailActivity) : MultiSelectDialog.OnSelectListener {

    override fun onItemsSelected(items: List<MultiSelectDialog.ItemInfo>?) {
        val presenter = activity.presenter ?: return
        val userPermission = presenter.userPermission ?: return
        val permission = if (presenter.cloudUserManageResp?.cloudUserManage?.userOperateType == 2) {
            userPermission.localPermission
        } else {
            userPermission.remotePermission
        } ?: return
        val ids = ArrayList(items.orEmpty().filter { it.checked && !it.isSelectAll }.map { it.id })
        permission.subsystemList = RemotePermission.SubsystemList().apply { subSystem = ids }
        presenter.view.showWaitingDialog()
        presenter.subscribe(
            Axiom2HttpUtil.updateUserPermission(presenter.deviceId, userPermission.id, userPermission),
            UserPermissionSubscriber(presenter, ids, presenter.view))
    }
}
