package unnamed

import com.hikvision.hikconnect.hikrouter.entity.TerminalList
import com.hikvision.hikconnect.hikrouter.page.detail.RouterDetailActivity

/**
 * A tap on a terminal of the router detail page: opens the router's root page with the tapped
 * terminal's MAC address.
 */
class TerminalItemListener(private val activity: RouterDetailActivity) {

    fun onItemClick(terminal: TerminalList.DeviceInfoListBean) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        terminal.deviceInfo?.macAddress?.let { params["terminalMacAddress"] = it }
        RouterPages.openRootPage(activity, activity.macAddress.orEmpty(), params)
    }
}
