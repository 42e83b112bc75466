/*
 * Handles the status response of one user-detail request, picking a view callback by an int
 * operation code and then showing a save-success toast.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import unnamed.R

internal class UserDetailSubscriber(
    private val operation: Int,
    private val presenter: UserDetailPresenter,
    view: UserDetailContract.View2,
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {
    override fun onTerminate() {
        presenter.view.dismissWaitingDialog()
    }

    // operation: 2 modify, 3 delete, 4 toggle enabled, 5 update permissions
    override fun onNext(response: BaseResponseStatusResp) {
        if (operation == 2) {
            presenter.view.onModified()
        } else if (operation == 3) {
            presenter.view.onDeleted()
        } else if (operation == 4) {
            // Code 4 flips the cached enabled flag, where true becomes false and false or null
            // becomes true, and then reports the new value, or false if nothing is cached.
            presenter.cloudUserManageResp?.cloudUserManage?.enabled =
                presenter.cloudUserManageResp?.cloudUserManage?.enabled != true
            presenter.view.onEnableChanged(
                presenter.cloudUserManageResp?.cloudUserManage?.enabled
                    ?: false
            )
            presenter.setDeleteResult(false)
        } else if (operation == 5) {
            presenter.view.onPermissionUpdated()
            presenter.setDeleteResult(false)
        }
        // The toast is shown after every response, including operation codes that match no branch.
        presenter.view.showToast(R.string.save_success)
    }

}
