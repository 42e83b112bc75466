/*
 * Binds the bottom operation row of a device card in the camera list. Each bind sets, in order,
 * the mask over disabled or upgrade-blocked devices, the channel-list button, the highlight tag,
 * and the NVR disturb and AcuSense icons. Last comes an arm control, which replaces the disturb
 * icon for unshared devices in disturb channel mode. Arm state comes from a DeviceArmService
 * resolved once per manager through ARouter. Clicks go to the shared listener or open a Flutter
 * page.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceArmService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.config.GrayConfigType
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

class CameraListArmViewManager(private val itemClickListener: CameraListItemClickListener, private val activity: FragmentActivity?) : BaseViewHolderManager<DeviceSummaryItem, CameraListArmViewHolder>() {

    /**
     * This is resolved at construction. When no service is registered it is null, and the arm
     * control is never set up.
     */
    private val armService = ARouter.getInstance().navigation(DeviceArmService::class.java)

    override fun getLayoutId(): Int {
        return R.layout.card2_bottom_operate_item
    }

    override fun bindViewHolder(data: DeviceSummaryItem, holder: CameraListArmViewHolder) {
        val h = DeviceUpgradeHelper.isUpgradeRequired((data.deviceInfo as? DeviceInfoEx)?.deviceInfoExt)
        // True only when an upgrade is required, the DANGEROUS_DEVICE_UPGRADE gray config reads 1
        // and the red dot is shown. For example, a config of 0 keeps it false whatever the upgrade
        // state.
        val canNotUpgrade = h && ((GrayConfigType.DANGEROUS_DEVICE_UPGRADE.get() as Number).toInt() == 1) && data.deviceInfo.isShowRedDot
        if (data.deviceInfo.isEnable && !canNotUpgrade) {
            holder.maskView.visibility = View.GONE
        } else {
            holder.maskView.visibility = View.VISIBLE
            // The blocked-upgrade case wins over plain disablement: a black_a30 mask with a no-op
            // listener swallows taps. A disabled device instead gets a transparent mask that
            // reports onDisabledDeviceClick.
            if (canNotUpgrade) {
                holder.maskView.setBackgroundColor(holder.rootView.context.resources.getColor(R.color.black_a30))
                holder.maskView.setOnClickListener(ClickListeners.noOp)
            } else {
                holder.maskView.setBackgroundColor(holder.rootView.context.resources.getColor(R.color.transparent))
                holder.maskView.setOnClickListener {
                    itemClickListener.onDisabledDeviceClick()
                }
            }
        }

        // A null camera list counts as zero, so the button shows only for two or more cameras.
        if ((data.deviceInfo.cameraListObj?.size ?: 0) > 1) {
            holder.operateView.visibility = View.VISIBLE
        } else {
            holder.operateView.visibility = View.GONE
        }
        // The listener is attached even while the button is hidden. NVR-group devices also log a
        // button event first.
        holder.operateView.setOnClickListener {
            if (DeviceModelGroup.NVR.isBelong(data.deviceInfo.enumModel)) {
                CommonHelpers.logAppButton(100078)
            }
            itemClickListener.onChannelListClick(data.deviceInfo)
        }

        if (data.highlighted) {
            holder.topTagView.visibility = View.VISIBLE
        } else {
            holder.topTagView.visibility = View.GONE
        }
        val deviceInfo = data.deviceInfo as? DeviceInfoEx

        // Only DeviceInfoEx devices can show the NVR disturb icon; any other type hides it.
        if (deviceInfo != null && supportsNvrDisturb(deviceInfo)) {
            bindNvrDisturb(itemClickListener, holder.nvrDisturbIv, deviceInfo)
        } else {
            holder.nvrDisturbIv.visibility = View.GONE
        }

        bindAcuSenseIcon(itemClickListener, holder.acuSenceIv, data.deviceInfo)

        // This is false for shared devices and for non-DeviceInfoEx devices, because the safe call
        // then compares null with 1.
        val showDisturbArm =  !data.deviceInfo.isShared && deviceInfo?.deviceSupport?.supportDisturbChannelMode == 1

        if (showDisturbArm) {
            // The arm control takes the place of the disturb icon bound above, so the icon is
            // hidden again here.
            holder.nvrDisturbIv.visibility = View.GONE
            if (!data.deviceInfo.isOnline) {
                holder.armLayout.visibility = View.GONE
                holder.armClickView.visibility = View.GONE
            } else {
                armService?.let { service ->
                    holder.nvrDisturbIv.visibility = View.GONE
                    holder.armLayout.visibility = View.VISIBLE
                    holder.armClickView.visibility = View.VISIBLE
                    holder.armClickView.setOnClickListener {
                        openNvrSubsystem(data.deviceInfo, it)
                    }
                    val actionIv = holder.armLayout.findViewById<View>(R.id.iv_device_nvr_arm_action)
                    val loadingIv = holder.armLayout.findViewById<View>(R.id.pb_loading)
                    if (service.isArmed(data.deviceInfo.deviceSerial)) {
                        actionIv.visibility = View.GONE
                        loadingIv.visibility = View.VISIBLE
                    } else {
                        actionIv.visibility = View.VISIBLE
                        loadingIv.visibility = View.GONE
                    }
                    holder.armLayout.setOnClickListener {
                        // A tap queries only while isArmed is false and an activity was given. The
                        // callback then swaps in the spinner.
                        if (!service.isArmed(data.deviceInfo.deviceSerial)) {
                            activity?.let { activity ->
                                service.queryArmState(data.deviceInfo.deviceSerial, activity) {
                                    actionIv.visibility = View.GONE
                                    loadingIv.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        } else {
            holder.armLayout.visibility = View.GONE
            holder.armClickView.visibility = View.GONE
        }
    }

    companion object {


        /**
         * Sends the serial and the name, with a null name sent as an empty string. If no Flutter
         * bridge is registered, nothing opens.
         */
        private fun openNvrSubsystem(iDeviceInfo: DeviceInfo3, view: View) {
            val pageParams = mutableMapOf<String, String>()
            pageParams["deviceSerial"] = iDeviceInfo.deviceSerial
            pageParams["deviceName"] = iDeviceInfo.deviceName ?: ""
            ARouter.getInstance()
                .navigation(IFlutterBridgeApi::class.java)?.let {
                    AppHelpers.openFlutterPage(it, view.context, pageParams, "hc_nvr_subsystem_package?hc_nvr_subsystem_home_page")
                }
        }

    }

    override fun createViewHolder(parent: ViewGroup): CameraListArmViewHolder {
        return CameraListArmViewHolder(inflateView(parent))
    }
}
