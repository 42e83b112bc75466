/*
 * Declares the add-user screen's view callbacks: showUserData gets the cloud user management
 * capability and the local permission capability, either possibly null, and onLoadFailed reports a
 * failed fetch.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import unnamed.BaseView

internal class AddUserContract {
    interface View2 : BaseView {
        fun showUserData(
            cloudUserManage: CloudUserManageCapResp.CloudUserManage?,
            localPermissionCap: AdminPermissionCapResp.RemotePermissionCap?
        )

        fun onLoadFailed()
    }
}
