/*
 * Declares the user-detail screen's view callbacks. One group shows the name, permissions,
 * progress and operator counts. The other group reports the result of modify, enable toggle,
 * delete, load and permission-update requests.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo
import unnamed.BaseView
import unnamed.UserDetailInfo

internal class UserDetailContract {
    interface View2 : BaseView {
        fun showNameInfo(nameTip: String, nameEnable: Boolean)
        fun showPermissions(permissions: List<UserDetailInfo.AccessItem>, enable: Boolean)
        /**
         * The default body forwards to showUserPermissions, so a view that does not override it
         * shows notification permissions the same way as user permissions.
         */
        fun showNotificationPermissions(defaultPermissions: MutableList<Axiom2UserPermissionInfo>) = showUserPermissions(defaultPermissions)

        /** The user's permissions; the checked ones are shown. */
        fun showUserPermissions(permissions: List<Axiom2UserPermissionInfo>)

        //ui
        fun showUserDetail(userDetail: UserDetailInfo)
        fun showLocalPermissions(localInfos: List<UserDetailInfo.AccessItem>, enable: Boolean)
        fun showCloudPermissions(
            cloudInfos: List<UserDetailInfo.PermissionEntry>,
            localPermissionCap: AdminPermissionCapResp.RemotePermissionCap?
        )

        fun showProgress(progress: Int, max: Int)
        fun showCount(operatorCount: Int, maxOperatorCount: Int)

        //request
        fun onModified()
        fun onEnableChanged(enabled: Boolean)
        fun onDeleted()
        fun onLoadError()
        fun onPermissionUpdated()

    }
}
