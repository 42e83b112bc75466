/*
 * Gathers two kinds of response from one stream, the subsystem configuration list and the
 * subsystem status list, and reconciles them when the stream completes. onNext sorts each item by
 * its type into the caller's subsysConfigs or subsysStatuses list, clearing that list first.
 * onComplete keeps only statuses whose subsystem is enabled, stores them in UserCache and tells
 * the presenter to update. An error closes the waiting dialog and shows the load-failed state.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.ArmProcessPresenter
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.alarmhost.axiom.view.ArmProcessContract
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubSysStatusResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubSystemResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubsysConfigItem
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubsysConfigResp

class SubsystemStatusSubscriber(private val subsysConfigs: ArrayList<SubsysConfigItem.SubsysConfigInfo>,
                                private val subsysStatuses: ArrayList<SubSysStatusResp>,
                                private val presenter: ArmProcessPresenter,
                                view: ArmProcessContract.View) : AxiomSubscriber<Optional<*>>(view, true) {
    override fun onComplete() {
        //校对子系统设置和状态，将无效的子系统去掉
        val resultStatuses = subsysStatuses.run {
            subsysStatuses.filter {
                // A status with no config of the same id counts as enabled. For example, statuses
                // 1, 2 and 3 with config 1 enabled and config 2 disabled keep 1 and 3. The filter
                // also writes the flag onto each status object.
                val el = subsysConfigs.firstOrNull { e -> e.id == it.id }
                val enabled: Boolean = el?.enabled ?: true
                it.enabled = enabled
                enabled
            }
        }
        // The cached list is cleared before refilling, so after this step it holds exactly this
        // result.
        UserCache.getInstance().subsysStatusList.apply {
            clear()
            addAll(resultStatuses)
        }
        presenter.updateSubsystemStatus(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.dismissWaitingDialog()
        presenter.view.showLoadFailed()
    }

    override fun onNext(t: Optional<*>) {
        when(val resp = t.orNull() as BaseResponseStatusResp?) {
            is SubsysConfigResp -> {
                if(null != resp.List) {
                    UserCache.getInstance().subsysConfigList = resp.List
                    subsysConfigs.apply {
                        clear()
                        resp.List.forEach {
                            // Each config item is expected to carry a subSys; a null one makes !!
                            // throw.
                            add(it.subSys!!)
                        }
                    }
                }
            }
            is SubSystemResp -> {
                subsysStatuses.run{
                    clear()
                    resp.SubSysList?.run {
                        forEach {
                            subsysStatuses.add(it.SubSys)
                        }
                    }
                }
            }
            else -> {

            }
        }
    }
}
