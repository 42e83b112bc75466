/*
 * Pull-to-refresh handler for the wired external-device screen that reloads device data through
 * the screen's presenter. With a capability version of 4 or more it resets the presenter's paging
 * under a fresh search id and loads page one. Otherwise it builds one status query for the current
 * mounting number, flagged for the device family matching the screen's type, and subscribes the
 * presenter to the result. Both pull arguments are ignored.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.WiredExtDevActivity
import com.hikvision.hikconnect.axiom2.extdev.WiredExtDevPresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.widget.pulltorefresh.PullToRefreshBase

import java.util.UUID

class WiredExtDevRefreshLambda(val activity: WiredExtDevActivity) : Function2<PullToRefreshBase<*>, Boolean, Unit> {
    override fun invoke(p1: PullToRefreshBase<*>, p2: Boolean) {
        // The presenter is read before branching; a missing one ends the refresh with a
        // NullPointerException before any request.
        val presenter: WiredExtDevPresenter? = WiredExtDevActivity.presenterOf(activity)
        
        val mountingNo = activity.mountingNo
        val extDevType = activity.devType
        if (presenter == null) throw NullPointerException()
        
        if (AppSession.getInstance().capabilityVersion >= 4) {
            presenter.mountingNo = mountingNo
            presenter.extDevType = extDevType

            // A UUID with its dashes removed gives 32 hex characters, marking this as a new
            // search.
            presenter.searchId = UUID.randomUUID().toString().replace("-", "")

            // Pending subscriptions are disposed before the reset, and pageNo 1 makes loadNextPage
            // start again from the first page.
            presenter.disposables?.dispose()
            presenter.disposables = null
            presenter.pageNo = 1
            presenter.loadNextPage()
        }else {
                // Every field of the condition is null except the one given Integer.MAX_VALUE; the
                // branch below turns on one family and fills its number list with only this
                // mounting number.
                val statusCond = AlarmHostStatusCondInfo()
                statusCond.alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond(null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null, Integer.MAX_VALUE, null)
                // Families are checked in the order transmitter, keypad, detector, extension
                // module, and the first whose type list holds extDevType wins; a type in none of
                // them sends the query with no family selected.
                if (ExtDevType.Transmitter.type.contains(extDevType)) {
                    statusCond.alarmHostStatusCond?.transmitter = true
                    statusCond.alarmHostStatusCond?.transmitterNo = arrayListOf()
                    statusCond.alarmHostStatusCond?.transmitterNo?.add(mountingNo)
                } else if (ExtDevType.KeyPad.type.contains(extDevType)) {
                    statusCond.alarmHostStatusCond?.keypad = true
                    statusCond.alarmHostStatusCond?.keypadNo = arrayListOf()
                    statusCond.alarmHostStatusCond?.keypadNo?.add(mountingNo)
                } else if (ExtDevType.Detector.type.contains(extDevType)) {
                    statusCond.alarmHostStatusCond?.zoneStatus = true
                    statusCond.alarmHostStatusCond?.zoneNo = arrayListOf()
                    statusCond.alarmHostStatusCond?.zoneNo?.add(mountingNo)
                } else if (ExtDevType.ExtensionModule.type.contains(extDevType)) {
                    statusCond.alarmHostStatusCond?.extensionModule = true
                    statusCond.alarmHostStatusCond?.extensionModuleNo = arrayListOf()
                    statusCond.alarmHostStatusCond?.extensionModuleNo?.add(mountingNo)
                }

            val obs = Axiom2HttpUtil.getExternalDeviceStatus(presenter.deviceId, statusCond)
            // The callback is given the device type, the presenter and the presenter's view.
            presenter.subscribe(obs, WiredExtDevStatusCallback(extDevType, presenter, presenter.view))
        }
    }
}
