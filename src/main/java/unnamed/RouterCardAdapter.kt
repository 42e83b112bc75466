/*
 * Binds device cards for two router models, ROUTER and HIK_ROUTER. bindViewHolder casts the item,
 * binds the common device info, attaches settings and detail click handlers, and then fills an
 * info row with icons and texts read from shared caches keyed by serial. ROUTER reads
 * NetworkStatsCache using a serial obtained through IRouterDeviceBizApi. HIK_ROUTER reads
 * RouterDeviceState by deviceSerial and also shows signal strength, a name override and an
 * accelerate button. That button's state lives in RouterDeviceState.accelerateStateMap:
 * onAccelerateClick writes it and bindViewHolder reads it. Click handlers either call the
 * listener, open a detail page, or open a Flutter route after a feature check.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterDeviceBizApi
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.utils.Utils

class RouterCardAdapter(iCameraListItemClickListener: CameraListItemClickListener, context: Context) : BaseCameraCard(iCameraListItemClickListener, context) {

    /**
     * These unit suffixes are appended to the formatted speeds in bindViewHolder.
     */
    val mbpsUnit = "Mbps"
    val kbpsUnit = "Kbps"

    /**
     * ROUTER defers to the click listener. HIK_ROUTER opens the Flutter settings route with the
     * serial and the online flag. Any other model does nothing.
     */
    private fun onSettingsClick(data: DeviceInfoWrapper, adapter: RouterCardAdapter, view: View) {
        if (data.iDeviceInfo.enumModel == DeviceModel.ROUTER) {
            adapter.clickListener.onRouterSettingClick(data.iDeviceInfo)
        } else if (data.iDeviceInfo.enumModel == DeviceModel.HIK_ROUTER) {
            val bridgeApi = ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
            // A present bridge whose isDalteZoEnabled returns false blocks the route with a toast.
            // A missing bridge passes this check, and the safe call further down then does
            // nothing.
            if (bridgeApi != null && !bridgeApi.isDalteZoEnabled()) {
                Utils.showToast(adapter.context, R.string.version_unsupport)
                return
            }
            val paramsMap = mutableMapOf<String, Any?>()
            paramsMap["deviceSerial"] = data.iDeviceInfo.deviceSerial
            paramsMap["isOnline"] = data.iDeviceInfo.isOnline
            ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.openRoute(adapter.context, paramsMap, "hc_hik_router_package?hc_hik_router_setting_page", true)
        }
    }

    /**
     * Clicks on offline devices are ignored. ROUTER opens its detail page through
     * IRouterDeviceBizApi. HIK_ROUTER opens the Flutter router page with the name and serial,
     * behind the same feature check as the settings click.
     */
    private fun onRouterDetailClick(data: DeviceInfoWrapper, adapter: RouterCardAdapter, view: View) {
        if (data.iDeviceInfo.isOnline) {
            if (data.iDeviceInfo.enumModel == DeviceModel.ROUTER) {
                ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.openRouterDetail(adapter.context, data.iDeviceInfo)
            } else if (data.iDeviceInfo.enumModel == DeviceModel.HIK_ROUTER) {
                val bridgeApi = ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                if (bridgeApi != null && !bridgeApi.isDalteZoEnabled()) {
                    Utils.showToast(adapter.context, R.string.version_unsupport)
                    return
                }
                val paramsMap = mutableMapOf<String, Any?>()
                paramsMap["deviceName"] = data.iDeviceInfo.deviceName
                paramsMap["deviceSerial"] = data.iDeviceInfo.deviceSerial
                ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.openRoute(adapter.context, paramsMap, "hc_hik_router_package?hc_hik_router_page", true)
            }
        }
    }

    /**
     * Shows the spinner at once and records state 0 before asking the listener to start
     * acceleration. A rebind while the request runs therefore reads 0 from the map and keeps the
     * spinner.
     */
    private fun onAccelerateClick(viewHolder: RouterItemViewHolder, data: DeviceInfoWrapper,
                                  adapter: RouterCardAdapter, view: View) {
        viewHolder.ivAccelerate.visibility = View.GONE
        viewHolder.ivAccelerateProgressBar.visibility = View.VISIBLE
        RouterDeviceState.accelerateStateMap[data.iDeviceInfo.deviceSerial] = 0  //启动中
        adapter.clickListener.onRouterAccelerate(data.iDeviceInfo.deviceSerial)
    }

    override fun getLayoutResId(): Int = R.layout.card2_adapter_router_item

    override fun bindViewHolder(o: Any?, dc: BaseViewHolder?) {
        val ls = o as DeviceInfoWrapper
        val bn = dc as RouterItemViewHolder
        bindDeviceInfo(ls, ls.iDeviceInfo, bn)
        //点击事件
        bn.ivSetting.setOnClickListener { view -> onSettingsClick(ls, this, view) }
        // Listeners are set again on every bind, so a recycled holder always captures its current
        // item.
        bn.layoutContent.setOnClickListener { view -> onRouterDetailClick(ls, this, view) }
        // The accelerate area is used only by HIK_ROUTER, so it is hidden for ROUTER.
        if (ls.iDeviceInfo.enumModel == DeviceModel.ROUTER) {
            bn.layoutAccelerateProgressBasr.visibility = View.GONE

            if (ls.iDeviceInfo.isOnline) {
                val sn = ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.getRouterSerial(context, ls.iDeviceInfo) ?: ""

                // A serial with no cached entry shows 0 for both speeds.
                val downloadFlow = NetworkStatsCache.downloadSpeedMap[sn] ?: 0f
                val uploadFlow = NetworkStatsCache.uploadSpeedMap[sn] ?: 0f
                // Speeds of 1024 or more are divided by 1024 and shown as Mbps with no decimals,
                // and smaller values as Kbps. For example, 2560 gives 2.5 and shows "3Mbps", while
                // 1023.6 stays below the threshold and shows "1024Kbps". The format uses the
                // default locale.
                val pair = Pair(
                    if (downloadFlow >= 1024) String.format("%.0f", downloadFlow / 1024) + mbpsUnit else String.format("%.0f", downloadFlow) + kbpsUnit,
                    if (uploadFlow >= 1024) String.format("%.0f", uploadFlow / 1024) + mbpsUnit else String.format("%.0f", uploadFlow) + kbpsUnit
                )
                // Upload is added before download, and pair.second is the upload text. The row
                // order is upload, download, then terminal count.
                addInfoIcon(bn, R.drawable.ic_info_upload_speed)
                addInfoText(bn, pair.second)

                addInfoIcon(bn, R.drawable.ic_info_download_speed)
                addInfoText(bn, pair.first)

                val terminalSize = NetworkStatsCache.terminalCountMap[sn] ?: 0
                addInfoIcon(bn, R.drawable.ic_router_terminal_size)
                addInfoText(bn, "$terminalSize")
            } else { //离线
                // Offline ROUTER cards show only the status text, and only when it is non-empty,
                // with no icons.
                val name = ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.getOfflineStatusText(context, ls.iDeviceInfo)
                if (!name.isNullOrEmpty()) {
                    addInfoText(bn, name)
                }
            }
        } else if (ls.iDeviceInfo.enumModel == DeviceModel.HIK_ROUTER) {
            bn.ivAccelerate.setOnClickListener { view -> onAccelerateClick(bn, ls, this, view) }
            if (ls.iDeviceInfo.isOnline) {
                // These maps are keyed directly by deviceSerial, unlike the ROUTER branch.
                val downloadFlow = RouterDeviceState.downloadSpeedMap[ls.iDeviceInfo.deviceSerial] ?: 0f
                val uploadFlow = RouterDeviceState.uploadSpeedMap[ls.iDeviceInfo.deviceSerial] ?: 0f
                val pair = Pair(
                    if (downloadFlow >= 1024) String.format("%.0f", downloadFlow / 1024) + mbpsUnit else String.format("%.0f", downloadFlow) + kbpsUnit,
                    if (uploadFlow >= 1024) String.format("%.0f", uploadFlow / 1024) + mbpsUnit else String.format("%.0f", uploadFlow) + kbpsUnit
                )
                // A missing entry defaults to 100, which reads as good. Above 60 and below 80
                // gives fine (wifi_3), 80 or more gives good (wifi_4), exactly -100 gives
                // disconnect, and anything else, such as 60 or 30, gives weak (wifi_1).
                val rssi = RouterDeviceState.signalMap[ls.iDeviceInfo.deviceSerial] ?: 100
                // Each branch below overwrites this initial text.
                var rsrpText = context.getString(R.string.signal_good)
                val wifiIcon = if (rssi > 60 && rssi < 80) {
                    rsrpText = context.getString(R.string.signal_fine)
                    R.drawable.ic_info_wifi_3
                } else if (rssi >= 80) {
                    rsrpText = context.getString(R.string.signal_good)
                    R.drawable.ic_info_wifi_4
                } else if (rssi == -100) {
                    rsrpText = context.getString(R.string.signal_disconnect)
                    R.drawable.ic_info_wifi_disconnect
                } else {
                    rsrpText = context.getString(R.string.signal_weak)
                    R.drawable.ic_info_wifi_1
                }

                addInfoIcon(bn, wifiIcon)
                addInfoText(bn, rsrpText)

                addInfoIcon(bn, R.drawable.ic_info_upload_speed)
                addInfoText(bn, pair.second)

                addInfoIcon(bn, R.drawable.ic_info_download_speed)
                addInfoText(bn, pair.first)

                val terminalSize = RouterDeviceState.terminalCountMap[ls.iDeviceInfo.deviceSerial] ?: 0
                addInfoIcon(bn, R.drawable.ic_router_terminal_size)
                addInfoText(bn, "$terminalSize")

                // The accelerate area is visible only while the device is online.
                bn.layoutAccelerateProgressBasr.visibility = View.VISIBLE
                // A missing entry becomes -1. Values -1, 1 and 2 show the button and 0 shows the
                // spinner. Any other value changes neither view.
                val accelerateState = RouterDeviceState.accelerateStateMap[ls.iDeviceInfo.deviceSerial] ?: -1
                when (accelerateState) {
                    -1, 2 -> {
                        bn.ivAccelerate.visibility = View.VISIBLE
                        bn.ivAccelerateProgressBar.visibility = View.GONE
                    }
                    1 -> {
                        bn.ivAccelerate.visibility = View.VISIBLE
                        bn.ivAccelerateProgressBar.visibility = View.GONE
                    }
                    0 -> {
                        //加速中
                        bn.ivAccelerate.visibility = View.GONE
                        bn.ivAccelerateProgressBar.visibility = View.VISIBLE
                    }
                }
            } else { //离线状态 无速率
                bn.layoutAccelerateProgressBasr.visibility = View.GONE
            }
            // A non-empty cached name wins, and otherwise the device's own name is shown.
            RouterDeviceState.deviceNameMap[ls.iDeviceInfo.deviceSerial]?.takeIf { !it.isNullOrEmpty() }?.let {
                bn.tvName.text = it
            } ?: kotlin.run {
                bn.tvName.text = ls.iDeviceInfo.deviceName
            }
        }
    }

    /**
     * Every card uses the same logo whatever its model.
     */
    override fun getIconResId(data: DeviceInfo3): Int {
        return R.drawable.icon_home_logo_hik_router
    }

    /**
     * The holder is created without listeners, and bindViewHolder attaches them.
     */
    override fun createViewHolder(group: ViewGroup?): BaseViewHolder = RouterItemViewHolder(inflateItemView(group))

}
