/*
 * Collects the replies of the management tab's reads, which can arrive in any order, and sorts
 * each into the presenter by its type. The two capability replies are also handed to
 * presenter.cache. When the stream completes, the waiting dialog closes and the presenter shows
 * all the stored values together.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.DeviceTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementContract
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementPresenter

/**
 * Gathers the management tab's reads (they arrive in any order) into the presenter, telling them
 * apart by type, and shows them together once all have answered. Capabilities are cached.
 */
class DataFetchCallback(
    private val presenter: OptionManagementPresenter,
    private val view: OptionManagementContract.OptionManagementView
) : Axiom2Subscriber<Any>(view) {

    /**
     * A reply of any other type is ignored. A second reply of the same type overwrites the first.
     */
    override fun onNext(t: Any) {
        when (t) {
            is SystemManageInfo -> presenter.manage = t.manage
            is SystemManageCapResp -> {
                presenter.manageCapResp = t
                presenter.cache(t)
            }
            is DeviceTimeInfo -> presenter.deviceTimeInfo = t
            is ExDeviceCommonCapResp -> {
                presenter.exDeviceCommonCap = t
                presenter.cache(t)
            }
            is ExDeviceCommonResp -> presenter.exDevice = t.exDevice
        }
    }

    /**
     * Under the RxJava contract this runs only when the stream ends without error. The dialog is
     * dismissed before the presenter shows the loaded data, and the base class's handling runs
     * last.
     */
    override fun onComplete() {
        view.dismissWaitingDialog()
        presenter.showLoaded()
        super.onComplete()
    }
}
