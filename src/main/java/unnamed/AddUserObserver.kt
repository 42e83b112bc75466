/*
 * Handles the response of an add-user request. On success it stores the returned id as the owner's
 * user id, copies the user name and session auth info into AppSession, and calls checkUser. On
 * error it calls notifyFailure.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.AddUserResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import io.reactivex.observers.DefaultObserver

class AddUserObserver(val userManage: CloudUserManage, val owner: SharePermissionSync) : DefaultObserver<AddUserResp>() {
    override fun onError(throwable: Throwable) {
        SharePermissionSync.notifyFailure(owner)
    }

    override fun onNext(addUserResp: AddUserResp) {
        if (addUserResp.id != null) {
            // When the response has no id, owner.userId keeps whatever value it had before.
            owner.userId = addUserResp.id!!.toInt()
        }
        AppSession.getInstance().userName = userManage.userName
        AppSession.getInstance().sessionAuthInfo = userManage.userNameSessionAuthInfo
        SharePermissionSync.checkUser(owner)
    }

    override fun onComplete() {
    }
}
