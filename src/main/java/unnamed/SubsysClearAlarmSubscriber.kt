package unnamed

import com.hikvision.hikconnect.axiom2.main.AXProMainPresenter
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/** The clear alarm of a subsystem list (panels taking lists): the same outcome as one by one. */
class SubsysClearAlarmSubscriber(presenter: AXProMainPresenter, view: Axiom2MainContract.View) :
    ClearAlarmSubscriber(presenter, view)
