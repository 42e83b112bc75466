package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.helper.PanicButtonPresenter

/**
 * Takes the status of the outputs (relays) a panic button is linked to: the outputs become the
 * presenter's related devices and the linked-device row (405) shows the name of the first one.
 */
class ExternalStatusCallback(
    private val presenter: PanicButtonPresenter,
    private val view: DefendZoneSettingListContract.View
) : Axiom2Subscriber<AlarmHostStatusResp>(view) {

    override fun onNext(t: AlarmHostStatusResp) {
        val outputs = t.alarmHostStatus?.exDevStatus?.outputList.orEmpty().mapNotNull { it.output }
        presenter.relatedDevices = outputs.map { DeviceInfo(ExtDevType.Output, it.id, it.name) }
        val first = presenter.panicButtonItem?.associateRelayCfg?.firstOrNull()
        val name = outputs.firstOrNull { it.id == first }?.name
        view.getOptionList().firstOrNull { it.optionId == 405 }?.let {
            it.value = name
            view.refreshOptions()
        }
    }

    override fun onFinish() {
        view.dismissWaitingDialog()
    }
}
