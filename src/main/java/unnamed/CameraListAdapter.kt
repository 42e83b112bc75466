/*
 * Binds one camera-style device row in a recycler list. It casts the item to DeviceCardData and
 * the holder to IpcCardViewHolder, and lets BaseCameraCard fill the shared device fields. It then
 * sizes and fills the preview from the first camera channel, or hides the preview when there are
 * none. Afterwards it sets the disabled overlay and the disturb, AcuSense and arm/subsystem
 * indicators from the device's status and support flags. Every click goes to the listener held by
 * the base class. Most branches set visibility explicitly because holders are reused across
 * devices.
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
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.utils.Utils
import com.ys.devicemgr.data.datasource.StatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceStatusInfo

/**
 * The FragmentActivity is kept separately because the arm-state query below needs an activity.
 */
class CameraListAdapter(
    iCameraListItemClickListener: CameraListItemClickListener,
    val activity: FragmentActivity
) : BaseCameraCard(iCameraListItemClickListener, activity) {

    /**
     * Looked up once per adapter through ARouter; the null check further down skips the arm and
     * subsystem setup when no service is found.
     */
    private val armService = ARouter.getInstance().navigation(DeviceArmService::class.java)

    override fun getLayoutId(): Int {
        return R.layout.card2_adapter_ipc_item
    }

    override fun bindViewHolder(data: Any, viewHolder: BaseViewHolder) {
        // Unchecked casts: items must be DeviceCardData and holders must come from
        // createViewHolder, otherwise a ClassCastException is thrown.
        val deviceCardData = data as DeviceCardData
        val holder = viewHolder as IpcCardViewHolder
        val deviceInfo = deviceCardData.deviceInfo
        bindDeviceInfo(holder, deviceCardData, deviceInfo)
        // bindDeviceInfo runs first; deviceInfo must be non-null here or the !! throws.
        val cameraInfoList = deviceInfo!!.cameraListObj
        val ipcCardViewManager = CameraCardViewManager(clickListener, context)
        val layoutParams = holder.cameraCard.previewLayout.layoutParams
        // A null or empty channel list takes the device-only branch below.
        if ((cameraInfoList?.size ?: 0) > 0) {
            holder.cameraCard.previewLayout.visibility = View.VISIBLE
            //设置卡片展示(在IPC状态下设置),IPC和lc1 固定高度,宽度宽度填充
            if (deviceInfo.enumModel == DeviceModel.IPC || deviceInfo.enumModel == DeviceModel.YS_LC1) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = Utils.dp2px(context, 192f)
            } else {
                // Every other model with channels gets a fixed 156dp by 88dp thumbnail instead.
                layoutParams.width = Utils.dp2px(context, 156f)
                layoutParams.height = Utils.dp2px(context, 88f)
            }
            // The params object is changed in place, so it is set back and the content layout
            // re-measured for the new size to apply on a reused row.
            holder.cameraCard.previewLayout.setLayoutParams(layoutParams)
            holder.cameraCard.contentLayout.requestLayout()
            // Only the first channel is shown and used for clicks; the cast assumes the list holds
            // CameraChannel objects.
            ipcCardViewManager.bindItem(
                CameraCardItem(
                    deviceInfo,
                    cameraInfoList[0] as CameraChannel
                ), holder!!.cameraCard
            )
            holder.cardLayout.setOnClickListener {
                // NVR-group devices log a button event before the camera click is forwarded.
                if (DeviceModelGroup.NVR.isBelong(deviceInfo.enumModel)) {
                    CommonHelpers.logAppButton(100077)
                }
                clickListener.onCameraClick(deviceInfo, cameraInfoList[0] as CameraChannel)
            }
        } else {
            // Without channels the preview is hidden, but its params are still reset to full width
            // and 192dp so a reused row keeps no thumbnail size; the card click then opens the
            // device rather than a camera.
            holder.cameraCard.previewLayout.visibility = View.GONE
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = Utils.dp2px(context, 192f)
            holder.cameraCard.previewLayout.layoutParams = layoutParams
            holder.cameraCard.contentLayout.requestLayout()
            holder.cardLayout.setOnClickListener {
                clickListener.onDeviceClick(
                    deviceInfo
                )
            }
        }
        holder.actionView.setOnClickListener(CardActionClickListener.INSTANCE)
        // The overlay's click listener is attached only for disabled devices.
        if (deviceInfo.isEnable) {
            holder.disableLayout.visibility = View.GONE
        } else {
            holder.disableLayout.visibility = View.VISIBLE
            holder.disableLayout.setOnClickListener { clickListener.onDisableLayoutClick() }
        }
        // A missing statusInfo counts as -2, which falls back to the locally cached status for the
        // serial, and to -1 when nothing is cached; e.g. null statusInfo with cached 2 shows the
        // closed icon, and with no cache the icon is hidden.
        if (deviceInfo is DeviceInfoEx && IpcDisturbBizManager.isSupportIpcDisturb(deviceInfo)) {
            val disturbStatus =
                if (deviceInfo.statusInfo == null) -2 else deviceInfo.statusInfo.ipcDisturbStatus
            val newIpcDisturbStatus = if (disturbStatus == -2) {
                // 状态未知时读取本地缓存的扰民状态
                val deviceStatusInfo =
                    StatusInfoRepository.getStatusInfo(deviceInfo.deviceSerial).local() as DeviceStatusInfo?
                deviceStatusInfo?.ipcDisturbStatus ?: -1
            } else {
                disturbStatus
            }
            // 1 and 2 show the open and closed icons and pass 0 and 1 respectively to
            // onIpcDisturbClick; 3 shows the not-supported icon; any other value hides it.
            when (newIpcDisturbStatus) {
                1 -> {
                    holder.ipcDisturbIv.visibility = View.VISIBLE
                    holder.ipcDisturbIv.setImageResource(R.drawable.ic_common_message_open_disturb)
                    holder.ipcDisturbIv.setOnClickListener { clickListener.onIpcDisturbClick(deviceInfo, 0) }
                }
                2 -> {
                    holder.ipcDisturbIv.visibility = View.VISIBLE
                    holder.ipcDisturbIv.setImageResource(R.drawable.ic_common_message_close_disturb)
                    holder.ipcDisturbIv.setOnClickListener { clickListener.onIpcDisturbClick(deviceInfo, 1) }
                }
                3 -> {
                    // 通道不支持扰民功能
                    holder.ipcDisturbIv.visibility = View.VISIBLE
                    holder.ipcDisturbIv.setImageResource(R.drawable.ic_common_message_disturb_not_support)
                    holder.ipcDisturbIv.setOnClickListener { clickListener.onDisturbNotSupportClick(deviceInfo) }
                }
                else -> {
                    holder.ipcDisturbIv.visibility = View.GONE
                }
            }
        } else {
            holder.ipcDisturbIv.visibility = View.GONE
        }
        // The NVR disturb icon bound here is hidden again below when channel-mode alarm is
        // supported.
        if (isShowNvrDisturb(deviceInfo)) {
            bindNvrDisturb(clickListener, holder.nvrDisturbIv, deviceInfo)
        } else {
            holder.nvrDisturbIv.visibility = View.GONE
        }
        bindAcuSence(clickListener, holder.acuSenceIv, deviceInfo)
        // Only DeviceInfoEx carries deviceSupport; other types and a null deviceSupport count as
        // unsupported.
        val supportAlarmMode =
            if ((deviceInfo is DeviceInfoEx)) (deviceInfo as DeviceInfoEx).deviceSupport?.supportDisturbChannelMode == 1 else false
        // Shared devices never show the arm or subsystem views; non-shared supporting devices hide
        // the NVR disturb icon and hide the arm views while offline.
        if (supportAlarmMode && deviceInfo.isShared.not()) {
            holder.nvrDisturbIv.visibility = View.GONE
            if (deviceInfo.isOnline.not()) {
                holder.nvrArmLayout.visibility = View.GONE
                holder.nvrSubsystemView.visibility = View.GONE
            } else if (armService != null) {
                holder.nvrDisturbIv.visibility = View.GONE
                holder.nvrArmLayout.visibility = View.VISIBLE
                holder.nvrSubsystemView.visibility = View.VISIBLE
                // Opens the subsystem page with serial and name (empty if null); the click does
                // nothing if the bridge service is not found.
                holder.nvrSubsystemView.setOnClickListener { v ->
                    val params = linkedMapOf(
                        "deviceSerial" to deviceInfo.deviceSerial,
                        "deviceName" to (deviceInfo.deviceName ?: "")
                    )
                    val bridgeApi =
                        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                    if (bridgeApi != null)
                        AppHelpers.openFlutterPage(
                            bridgeApi,
                            v.context,
                            params,
                            "hc_nvr_subsystem_package?hc_nvr_subsystem_home_page"
                        )
                }
                val iv_device_nvr_arm_action = holder.nvrArmLayout.findViewById<View>(
                    R.id.iv_device_nvr_arm_action
                )
                val pb_loading = holder.nvrArmLayout.findViewById<View>(R.id.pb_loading)
                // While an arm state is recorded for this serial, the action icon is replaced by a
                // spinner; clicks query only when none is recorded, and the callback switches to
                // the spinner the same way.
                if (armService.isArmed(deviceInfo.deviceSerial)) {
                    iv_device_nvr_arm_action.visibility = View.GONE
                    pb_loading.visibility = View.VISIBLE
                } else {
                    iv_device_nvr_arm_action.visibility = View.VISIBLE
                    pb_loading.visibility = View.GONE
                }
                holder.nvrArmLayout.setOnClickListener {
                    if (!armService.isArmed(deviceInfo.deviceSerial)) {
                        armService.queryArmState(
                            deviceInfo.deviceSerial,
                            activity
                        ) {
                            iv_device_nvr_arm_action.visibility = View.GONE
                            pb_loading.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            holder.nvrArmLayout.visibility = View.GONE
            holder.nvrSubsystemView.visibility = View.GONE
        }
    }

    /**
     * Must return IpcCardViewHolder because bindViewHolder casts to it.
     */
    override fun createViewHolder(viewGroup: ViewGroup): BaseViewHolder {
        val view = inflateView(viewGroup)
        return IpcCardViewHolder(view)
    }

    override fun getItemType(data: DeviceInfoInterface): Int {
        return getDeviceItemType(data!!)
    }

}
