package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.model.InstallerPermissionInfo
import com.hikvision.hikconnect.axiom2.setting.Axiom2SettingContract
import com.hikvision.hikconnect.axiom2.setting.Axiom2SettingPresenter

/**
 * The subsystems' live state read before a delete: the device counts as armed while any subsystem
 * is armed ("away" or "stay"), and the delete checks go on with that.
 */
class SubsysStatusObserver(
    private val presenter: Axiom2SettingPresenter,
    private val view: Axiom2SettingContract.View
) : Axiom2Subscriber<AlarmHostStatusResp>(view) {

    override fun onNext(t: AlarmHostStatusResp) {
        view.dismissWaitingDialog()
        val armed = t.alarmHostStatus?.subSysList.orEmpty().any {
            val arming = it.SubSys.arming
            arming != null && !arming.equals("disarm", ignoreCase = true)
        }
        view.checkAndDeleteDevice(armed)
    }
}

/** The panel's restart request: the waiting dialog closes and the result is told. */
class RebootObserver(private val view: Axiom2SettingContract.View) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onNext(t: BaseResponseStatusResp) {
        view.dismissWaitingDialog()
        view.showToast(R.string.reboot_device_try)
    }
}

/** The device's new name was saved: the header shows it. */
class DeviceNameObserver(
    private val presenter: Axiom2SettingPresenter,
    private val name: String
) : Axiom2Subscriber<Any>(presenter.view) {

    override fun onNext(t: Any) {
        presenter.view.dismissWaitingDialog()
        presenter.deviceInfo?.deviceName = name
        presenter.view.setDeviceName(name)
    }
}

/** The installer's permissions read again: the setting list is built with them. */
class InstallerPermissionObserver(
    private val presenter: Axiom2SettingPresenter,
    private val view: Axiom2SettingContract.View
) : Axiom2Subscriber<InstallerPermissionInfo>(view) {

    override fun onNext(t: InstallerPermissionInfo) {
        presenter.handleOtherResponse(t)
        presenter.buildSettingList()
    }
}
