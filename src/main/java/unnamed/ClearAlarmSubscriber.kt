package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.main.AXProMainPresenter
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/**
 * The panel cleared the alarm of the selected subsystem(s) (selectedId: one, -1 all, -2 the
 * selectedIds): their alarm is off on the screen and for the other screens.
 */
open class ClearAlarmSubscriber(
    protected val presenter: AXProMainPresenter,
    protected val view: Axiom2MainContract.View
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {
    override fun onNext(t: BaseResponseStatusResp) {
        val cleared = presenter.subStatusList.filter {
            when (presenter.selectedId) {
                -1 -> true
                -2 -> presenter.selectedIds.contains(it.id)
                else -> it.id == presenter.selectedId
            }
        }
        cleared.forEach { it.alarm = false }
        SubsysStatusNotifier.updateSubsysStatus(presenter.mDeviceId, cleared.map { SubsysStatusInfo(it.id, alarm = false) })
        SubsysStatusNotifier.save()
        view.showSubsysList(presenter.subStatusList)
        presenter.saveSubsysStatus()
        view.dismissWaitingDialog()
        view.onOperateFinished(ExtDevType.Detector.number)
    }
}
