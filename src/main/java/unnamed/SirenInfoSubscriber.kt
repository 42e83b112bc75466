/*
 * Collects the results of several siren requests into fields of the presenter and then shows the
 * settings screen. Because the values live on the presenter, onComplete shows whatever is stored
 * there, including values kept from earlier loads when a response type never arrives. onError
 * closes the waiting dialog before the base class handles the error.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.extdev.SirenSettingContract
import com.hikvision.hikconnect.axiom2.extdev.SirenSettingPresenter
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenConfigSearchByPageResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenResp

/**
 * 声光报警器信息订阅者
 *
 * 处理以下响应结果：
 * - 声光报警器信息列表 → 按 ID 匹配当前设备，存储到 sirenInfo
 * - 声光能力参数 → 存储到 sirenCap
 * - 管理员权限 → 存储到 adminPermissionCap
 * - 分页查询结果 → 取第 1 个存储到 sirenInfo
 *
 * 全部完成后调用 view.showSirenSettings(sirenInfo, sirenCap, adminPermissionCap) 通知 UI
 */
class SirenInfoSubscriber(
    private val sirenId: Int,
    private val presenter: SirenSettingPresenter,
    view: SirenSettingContract.View
) : Axiom2Subscriber<Any>(view, false, 2) {

    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
        presenter.view.showSirenSettings(presenter.sirenInfo, presenter.sirenCap, presenter.adminPermissionCap)
    }

    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        super.onError(e)
    }

    /**
     * Items of any other type are ignored. If both a SirenResp and a paged result arrive,
     * whichever comes later sets sirenInfo.
     */
    override fun onNext(t: Any) {
        when (t) {
            is SirenResp -> {
                t.list?.let { sirenList ->
                    for (item in sirenList) {
                        // Only the first entry whose id equals sirenId is kept. With no match,
                        // sirenInfo is left as it was.
                        if (item.Siren.id == sirenId) {
                            presenter.sirenInfo = item.Siren
                            break
                        }
                    }
                }
            }
            is SirenCapabilityResp -> {
                presenter.sirenCap = t.SirenCap
            }
            is AdminPermissionCapResp -> {
                presenter.adminPermissionCap = t
            }
            is SirenConfigSearchByPageResp -> {
                // An empty or null matchResults leaves sirenInfo unchanged.
                t.matchResults?.firstOrNull()?.let { sirenInfo ->
                    presenter.sirenInfo = sirenInfo
                }
            }
        }
    }
}
