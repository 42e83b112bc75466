/*
 * Binds a device card in a list. It casts the item to its device data and the holder to its card
 * view holder, lets the base class bind shared fields, then runs a fixed sequence of blocks that
 * set visibility and click handlers for health, risk, enable, loading, share, local tag, upgrade
 * warning and arm controls. Later blocks can override views that earlier ones set, so their order
 * is part of the behaviour. The arm controls depend on a DeviceArmService looked up once through
 * ARouter and on the host activity the binder keeps.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceArmService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.config.GrayConfigType
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager

class DeviceCardItemBinder(listener: CameraListItemClickListener, activity: FragmentActivity) :
    BaseCardItemBinder(listener, activity) {
    /**
     * Kept as the host passed to queryArmState; the arm click does nothing while this is null.
     */
    private val activity: FragmentActivity? = activity
    /**
     * Resolved once per binder; when the lookup returns null, this binder never makes the arm
     * container or package view visible.
     */
    private val armService: DeviceArmService? =
        ARouter.getInstance().navigation(DeviceArmService::class.java)

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_multidevice_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return DeviceCardViewHolder(inflateView(parent))
    }

    /**
     * Ignores the data, so every device card reports the same type value, which is a drawable
     * resource ID.
     */
    override fun getItemType(data: DeviceInfo3): Int {
        return R.drawable.home_dvr_card
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        // Both casts throw ClassCastException if the adapter passes another item type or a holder
        // not built by createViewHolder.
        val data = (item as DeviceCardData).deviceInfo
        val deviceCardViewHolder = holder as DeviceCardViewHolder
        // Shared fields are bound first, and each block below sets its views both ways because the
        // holder may still carry state from a previous device.
        bindCommonInfo(data, deviceCardViewHolder)
        // Shows the container when either flag is set, then each icon follows its own flag; for
        // example, a hosted device without health check shows the container and hosted icon but
        // hides the health icon.
        if (data.isHosted || data.isHealthCheckEnable) {
            deviceCardViewHolder.healthContainer!!.visibility = View.VISIBLE
            if (data.isHosted || data.isHealthCheckEnable) {
                deviceCardViewHolder.healthContainer!!.visibility = View.VISIBLE
                if (data.isHosted) {
                    deviceCardViewHolder.hostedIv!!.visibility = View.VISIBLE
                } else {
                    deviceCardViewHolder.hostedIv!!.visibility = View.GONE
                }
                if (data.isHealthCheckEnable) {
                    deviceCardViewHolder.healthCheckIv!!.visibility = View.VISIBLE
                } else {
                    deviceCardViewHolder.healthCheckIv!!.visibility = View.GONE
                }
            } else {
                deviceCardViewHolder.healthContainer!!.visibility = View.GONE
            }
            if (data.isHealthCheckEnable) {
                deviceCardViewHolder.healthCheckIv!!.visibility = View.VISIBLE
            } else {
                deviceCardViewHolder.healthCheckIv!!.visibility = View.GONE
            }
        } else {
            deviceCardViewHolder.healthContainer!!.visibility = View.GONE
        }

        //如果有设备风险，隐藏二合一标签，优先级：【开启健康检测】->【设备风险】->【二合一标签】
        if (data.hasRisk()) {
            deviceCardViewHolder.healthContainer!!.visibility = View.GONE
            deviceCardViewHolder.riskView!!.visibility = View.VISIBLE
        } else {
            deviceCardViewHolder.riskView!!.visibility = View.GONE
        }
        // A disabled device shows the enable view, whose click calls listener.enable() without
        // passing the device.
        if (data.isEnable) {
            deviceCardViewHolder.enableView!!.visibility = View.GONE
        } else {
            deviceCardViewHolder.enableView!!.visibility = View.VISIBLE
            deviceCardViewHolder.enableView!!.setOnClickListener(View.OnClickListener {
                listener.enable()
            })
        }
        // This detail listener may be replaced further down when the dangerous upgrade case
        // applies.
        deviceCardViewHolder.detailView!!.setOnClickListener(View.OnClickListener {
            listener.openDetail(data)
        })
        setUnDisturbIcon(listener, deviceCardViewHolder.unDisturbIv, data)
        // Shows the loading view only when the status recorded for this serial is 1 and no cameras
        // are loaded yet; a missing entry gives null and hides it.
        val status =
            DeviceManager.getListLoader<Any, Any>().holder.cameraLoadStatus[data.deviceSerial] as Int?
        if (status != null && status == 1 && data.cameraListObj.isEmpty()) {
            deviceCardViewHolder.cameraLoadingView!!.visibility = View.VISIBLE
        } else {
            deviceCardViewHolder.cameraLoadingView!!.visibility = View.GONE
        }
        if (!data.isOnline) {
            deviceCardViewHolder.offlineView!!.visibility = View.GONE
        }

        // The share view is hidden first, so an offline detector ends with it hidden.
        if (data is DeviceInfoEx && data.deviceInfoExt?.deviceModel === DeviceModel.ACUSENCE) { // 幻景检测器特殊处理
            deviceCardViewHolder.unDisturbIv!!.visibility = View.GONE
            deviceCardViewHolder.shareView!!.visibility = View.GONE
            if (data.isOnline) {
                //只要通道有一个报警权限，就展示
                val haveNvrAlarmPermission = !data.isShared ||
                    data.cameraInfos.any {
                        it.cameraInfoExt?.cameraInfo?.cameraShareInfo?.haveNvrAlarmPermission() == true
                    }
                if (haveNvrAlarmPermission) {
                    deviceCardViewHolder.shareView!!.visibility = View.VISIBLE
                    deviceCardViewHolder.shareView!!.setOnClickListener(View.OnClickListener {
                        listener.share(data)
                    })
                } else {
                    deviceCardViewHolder.shareView!!.visibility = View.GONE
                }
            }
        } else {
            setUnDisturbIcon(listener, deviceCardViewHolder.unDisturbIv, data)
            deviceCardViewHolder.shareView!!.visibility = View.GONE
        }
        // Local devices show a tag and a hint icon; tapping the icon opens a popup with the
        // local-device hint text anchored below it.
        if (data.isLocal) {
            deviceCardViewHolder.tagHintView!!.visibility = View.VISIBLE
            deviceCardViewHolder.localView!!.visibility = View.VISIBLE
            deviceCardViewHolder.tagHintView!!.setOnClickListener(View.OnClickListener {
                val mPw = TagHintPopupWindow(context)
                val string = context.getString(R.string.local_device_tag_hint)
                mPw.contentTv.text = string
                mPw.showAsDropDown(deviceCardViewHolder.tagHintView)
            })
        } else {
            deviceCardViewHolder.tagHintView!!.visibility = View.GONE
            deviceCardViewHolder.localView!!.visibility = View.GONE
        }

        // All three must hold: the gray config value equals 1, the red dot is shown, and the
        // helper flags the device; a data object that is not DeviceInfoEx passes a null extension
        // to the helper.
        if ((GrayConfigType.DANGEROUS_DEVICE_UPGRADE.get() as Number).toInt() == 1 && data.isShowRedDot && DeviceUpgradeHelper.isDangerousDevice(
                (data as? DeviceInfoEx)?.deviceInfoExt
            )
        ) {
            deviceCardViewHolder.dangerUpgradeView!!.visibility = View.VISIBLE
            // Dims the detail area and routes its click to the upgrade dialog instead of opening
            // details, and hides the do-not-disturb icon.
            deviceCardViewHolder.detailView!!.alpha = 0.3f
            deviceCardViewHolder.detailView!!.setOnClickListener { v: View? ->
                DeviceUpgradeHelper.showUpgradeDialog(
                    context, data.deviceSerial
                ) {}
            }
            deviceCardViewHolder.unDisturbIv!!.visibility = View.GONE
        } else {
            deviceCardViewHolder.dangerUpgradeView!!.visibility = View.GONE
            // Restores full opacity and the normal detail click, undoing a dimmed state left on a
            // reused holder.
            deviceCardViewHolder.detailView!!.alpha = 1f
            deviceCardViewHolder.detailView!!.setOnClickListener(View.OnClickListener {
                listener.openDetail(data)
            })
            setUnDisturbIcon(listener, deviceCardViewHolder.unDisturbIv, data)
        }
        // The local copy is what the later null check narrows to non-null and what the click
        // lambda captures.
        val armService = this.armService
        // True only for a DeviceInfoEx whose support field equals 1; any other data type, or a
        // null support object, gives false.
        val deviceSupportdisturbChannelMode =
            (data as? DeviceInfoEx)?.deviceSupport?.supportDisturbChannelMode == 1
        // Owned devices in this mode hide the do-not-disturb icon, which earlier steps may have
        // shown, and use arm controls instead.
        if (deviceSupportdisturbChannelMode && !data.isShared) {
            deviceCardViewHolder.unDisturbIv!!.visibility = View.GONE
            //布防布放
            if (!data.isOnline) {
                deviceCardViewHolder.armContainer!!.visibility = View.GONE
                deviceCardViewHolder.nvrPackageView!!.visibility = View.GONE
            } else if (armService != null) {
                deviceCardViewHolder.unDisturbIv!!.visibility = View.GONE
                deviceCardViewHolder.armContainer!!.visibility = View.VISIBLE
                deviceCardViewHolder.nvrPackageView!!.visibility = View.VISIBLE
                // Opens a Flutter page with the serial and name, and a null name is sent as an
                // empty string; if the bridge lookup returns null, the click does nothing.
                deviceCardViewHolder.nvrPackageView!!.setOnClickListener { v ->
                    val params = linkedMapOf<String, String>()
                    params["deviceSerial"] = data.deviceSerial
                    params["deviceName"] = data.deviceName ?: ""
                    ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                        ?.openFlutterPage(v.context, params, "hc_nvr_subsystem_package?hc_nvr_subsystem_home_page")
                }

                val armActionView =
                    deviceCardViewHolder.armContainer!!.findViewById<View>(R.id.iv_device_nvr_arm_action)
                val iv_device_nvr_arm_loading =
                    deviceCardViewHolder.armContainer!!.findViewById<View>(R.id.pb_loading)
                // When isArmed returns true, the action icon is swapped for the loading spinner.
                if (armService.isArmed(data.deviceSerial)) {
                    armActionView.visibility = View.GONE
                    iv_device_nvr_arm_loading.visibility = View.VISIBLE
                } else {
                    armActionView.visibility = View.VISIBLE
                    iv_device_nvr_arm_loading.visibility = View.GONE
                }
                val finalArmService = armService
                // The click queries only when isArmed is false and an activity is held; its
                // callback then switches the card to the loading spinner.
                deviceCardViewHolder.armContainer!!.setOnClickListener { v: View? ->
                    if (!finalArmService.isArmed(data.deviceSerial)) {
                        if (activity != null) {
                            finalArmService.queryArmState(data.deviceSerial, activity) {
                                armActionView.visibility = View.GONE
                                iv_device_nvr_arm_loading.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        } else {
            deviceCardViewHolder.armContainer!!.visibility = View.GONE
            deviceCardViewHolder.nvrPackageView!!.visibility = View.GONE
        }
    }
}
