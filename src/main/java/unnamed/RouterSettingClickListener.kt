package unnamed

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.page.detail.RouterDetailActivity

/**
 * The settings button of the router detail page: opens the router's root (Flutter) page for its
 * MAC address, with the setting pages the router has (LED, guest network, Wi-Fi signal).
 */
class RouterSettingClickListener(private val activity: RouterDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        RouterPages.openRootPage(activity, activity.macAddress.orEmpty(), LinkedHashMap())
    }
}

/** The router's pages in the Flutter module. */
object RouterPages {
    const val ROOT_PAGE = "td_router_package?td_router_root_page"

    fun openRootPage(context: android.content.Context, macAddress: String, params: MutableMap<String, Any>) {
        params["macAddress"] = macAddress
        RouterDeviceRepository.getDeviceInfoLocal(macAddress).local()?.let {
            params["isHasLedSetting"] = it.isHasLedSetting
            params["isHasGuestSetting"] = it.isHasGuestSetting
            params["isHasWifiSignalSetting"] = it.isHasWifiSignalSetting
        }
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.openRoute(context, params, ROOT_PAGE)
    }
}
