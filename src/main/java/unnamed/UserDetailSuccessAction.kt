/*
 * Routes each typed ISAPI response of the user detail load by its class into a field of
 * UserDetailPresenter. Capability responses are also stored in IsapiDataCache under their class,
 * and the subsystem configuration goes to AppSession. The presenter's fields are read by
 * handleDataLoaded only once the stream completes. onError ends the load without building the
 * screen.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CardListResp
import com.hikvision.hikconnect.axiom2.http.bean.CardModeCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlListResp
import com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlModCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailContract
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailPresenter
import io.reactivex.observers.DisposableObserver

/**
 * Takes the answers of the user detail requests (UserDetailPresenter.fetchUserDetail) as they
 * arrive, in any order, into the presenter (capabilities also into IsapiDataCache), and builds the
 * screen once all have arrived. An error closes the waiting dialog, shows it and tells the view.
 */
internal class UserDetailSuccessAction(
    private val presenter: UserDetailPresenter,
    private val view: UserDetailContract.View2
) : DisposableObserver<Any?>() {

    /**
     * A response whose class matches no branch is ignored.
     */
    override fun onNext(o: Any) {
        when (o) {
            is CloudUserManageListResp -> {
                // The user is looked up by name: the first user of that name is the one shown.
                presenter.cloudUserManageResp = o.getList()?.firstOrNull()
                // An id already set on the presenter is kept; only a missing one is filled from
                // the looked-up user, and it stays null if that list was empty.
                if (presenter.targetUserId == null) {
                    presenter.targetUserId = presenter.cloudUserManageResp?.cloudUserManage?.id
                }
            }
            is UserPermissionListResp -> presenter.userPermissionListResp = o
            is CardListResp -> presenter.cardListResp = o
            is RemoteCtrlListResp -> presenter.remoteCtrlListResp = o
            is CloudUserManageCapResp -> {
                IsapiDataCache.put(CloudUserManageCapResp::class.java, o)
                presenter.cloudUserManageCap = o.cloudUserManage
            }
            is OperatorPermissionCapResp -> {
                presenter.operatorPermissionCapResp = o
                // The remotePermission field is used when present, with remotePermissionCap as the
                // fallback.
                presenter.operatorPermissionCap = o.remotePermission ?: o.remotePermissionCap
            }
            is AdminPermissionCapResp -> {
                IsapiDataCache.put(AdminPermissionCapResp::class.java, o)
                presenter.adminPermissionCap = o.remotePermission ?: o.remotePermissionCap
            }
            is SubsysConfigResp -> AppSession.getInstance().subsysConfigList = o.List.toMutableList()
            is CardModeCapResp -> {
                IsapiDataCache.put(CardModeCapResp::class.java, o)
                presenter.cardModeCapResp = o
            }
            is RemoteCtrlModCapResp -> {
                IsapiDataCache.put(RemoteCtrlModCapResp::class.java, o)
                presenter.remoteCtrlModCapResp = o
            }
        }
    }

    /**
     * The load flag is cleared before the view is told, so the presenter no longer counts as
     * loading.
     */
    override fun onError(e: Throwable) {
        presenter.isLoading = false
        view.dismissWaitingDialog()
        // The toast is skipped when the view has no context; onLoadError is still called.
        view.getContext()?.let { view.showToast(ErrorHandler.getErrorMessage(it, e)) }
        view.onLoadError()
    }

    /**
     * This runs after every onNext, so handleDataLoaded sees all the fields that arrived.
     */
    override fun onComplete() {
        presenter.isLoading = false
        presenter.handleDataLoaded()
    }
}
