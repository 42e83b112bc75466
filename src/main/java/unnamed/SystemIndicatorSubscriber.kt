/*
 * Collects the responses of a system indicator settings load into the presenter and shows them
 * once the stream completes. onNext stores capability, configuration and channel results in
 * whatever order they arrive. onComplete then hides the waiting dialog and passes the stored
 * config and capability to the view.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.InputProxyChannelList
import com.hikvision.hikconnect.axiom2.setting.system.fragment.SystemIndicatorContract
import com.hikvision.hikconnect.axiom2.setting.system.fragment.SystemIndicatorPresenter

class SystemIndicatorSubscriber(
    private val presenter: SystemIndicatorPresenter,
    axiom2View: SystemIndicatorContract.SystemIndicatorView
) : Axiom2Subscriber<Any>(axiom2View, false, 2) {

    override fun hideWaitingDialog() {
        presenter.view.dismissWaitingDialog()
    }

    override fun onComplete() {
        hideWaitingDialog()
        val systemIndicatorView = presenter.view
        val advanceConfigInfo = presenter.advanceConfigInfo
        val advancedParameterCap = presenter.advancedParameterCap
        systemIndicatorView.showConfig(advanceConfigInfo, advancedParameterCap)
    }

    override fun onNext(result: Any) {
        // Results of any other type are ignored.
        if (result is AdvanceConfigCapResp) {
            presenter.advancedParameterCap = result.advancedParameterCap
        } else if (result is AdvanceConfigInfo) {
            presenter.advanceConfigInfo = result
        } else if (result is InputProxyChannelList) {
            val channelList = result.channelList
            // isLoaded is true only for a non-null, non-empty channel list; an empty list sets it
            // to false.
            presenter.isLoaded = channelList != null && !channelList.isEmpty()
        }
    }
}
