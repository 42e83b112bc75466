package unnamed

import com.hikvision.hikconnect.pm.business.switches.model.entity.PortInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortLinkStatusEnum

/** Shows how many of the switch's [ports] are linked, as "linked/all" in the page's device info line. */
fun SwitchViewModel.loadPortStatus(ports: List<PortInfo>) {
    val linked = ports.count { it.linkState != PortLinkStatusEnum.DISCONNECTED }
    deviceInfoText.set("$linked/${ports.size}")
}
