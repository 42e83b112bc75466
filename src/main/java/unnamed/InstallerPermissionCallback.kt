package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.RemotePermissionCapResp
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailContract
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailPresenter

/**
 * The installer capability of the user detail screen, requested beside the other requests: kept
 * in IsapiDataCache and the presenter. When the panel has none, an empty one is cached so that it
 * is not asked again. If the other answers are already in, the screen is built again with it.
 */
internal class InstallerPermissionCallback(
    private val presenter: UserDetailPresenter,
    view: UserDetailContract.View2
) : Axiom2Subscriber<RemotePermissionCapResp>(view, dismissOnError = false, errorMode = Axiom2Subscriber.ERROR_SILENT) {

    override fun onNext(t: RemotePermissionCapResp) {
        IsapiDataCache.put(RemotePermissionCapResp::class.java, t)
        presenter.remotePermissionCapResp = t
        rebuild()
    }

    override fun onRequestFailed() {
        presenter.remotePermissionCapResp = UserDetailPresenter.cacheEmptyRemotePermissionCap()
        rebuild()
    }

    private fun rebuild() {
        if (!presenter.isLoading && presenter.cloudUserManageResp != null) {
            presenter.handleDataLoaded()
        }
    }
}
