/*
 * Binds an alarm-panel list card, filling its header, status icons and overlays from the device
 * info and from AlarmHostCache, and routes clicks to the card listener. bindViewHolder first hides
 * the header. For an online panel it then adds icons for external power, network, battery and
 * tamper from the cached home status, and picks an alarming, disarmed or armed header. The device
 * info passes from binding to the click handlers through view tags. AlarmHostCache.isLoad also
 * blocks expanding the channel list and decides which click events are logged.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.constant.AX2DeviceModel
import com.hikvision.hikconnect.axiom2.http.bean.constant.BatteryStatusEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.EzvizNetworkTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.InternetStatus
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.BatteryLevel
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.MobileSignalLevel
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.WifiSignalLevel
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.model.filter.DeviceStatusInfo
import com.ys.devicemgr.model.filter.DeviceWifiInfo

/**
 * Desc:     报警主机列表卡片头展示
 *
 */

class AlarmHostTitleCard(
        iCameraListItemClickListener: CameraListItemClickListener,
        context: Context) : BaseCameraCard(iCameraListItemClickListener, context), View.OnClickListener {

    /**
     * Loaded once per card and shared by every holder this card binds whose spinner is running.
     */
    val loadingAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.common_loading_rotate)

    override fun getLayoutId() = R.layout.card_axpro_title_layout

    override fun bindViewHolder(data: Any, viewHolder: BaseViewHolder) {
        // The data must be a CameraCardData whose iDeviceInfo is a DeviceInfoEx, and the holder
        // must be an AlarmHostCardViewHolder, or these casts throw ClassCastException.
        val cardData = data as CameraCardData
        val vh = viewHolder as AlarmHostCardViewHolder
        bindCommonInfo(data, data.iDeviceInfo, vh)
        // Hidden first so that an offline panel, or one with no statusInfo and no alarming
        // subsystem, never shows a header left over from the item this holder showed before.
        vh._headView.visibility = View.GONE
        val info = data.iDeviceInfo as DeviceInfoEx
        // The spinner runs only while the panel is online and AlarmHostCache still has no channel
        // count for it.
        if (AppHelpers.isNull(AlarmHostCache.channelNums.get(info.deviceID)) && info.isOnline) {
            vh.mCameraLoading.visibility = View.VISIBLE
            vh.mCameraLoadingIcon.startAnimation(loadingAnimation)
        } else {
            vh.mCameraLoading.visibility = View.GONE
            vh.mCameraLoadingIcon.clearAnimation()
        }

        // Both clickable views carry the device info as their tag, which onClick and the
        // long-click handler read back.
        vh.mItemParent.tag = cardData.iDeviceInfo
        vh.mCameraOperateIv.tag = cardData.iDeviceInfo

        vh.mCameraOperateIv.visibility = View.GONE
        val status = AlarmHostCache.getHomeDeviceInfo(cardData.iDeviceInfo.deviceID)
        // Capabilities are keyed by serial and firmware version, so serial ABC with version V1
        // looks up the entry ABC_V1.
        val cap = AlarmHostCache.alarmHostCaps[info.deviceSerial + "_" + info.version]

        // The one-key alarm button, the status icons and the header are set up only for an online
        // panel.
        if (info.isOnline) {
            if (cap?.securityCPCap?.isSptOneKeyAlarm == true && cardData.showOneKeyAlarm) {
                vh.mCameraOperateIv.visibility = View.VISIBLE
            }
            // 是否显示外接电源状态图标
            status?.externalPower?.let {
                if (it) {
                    addStatusIcon(vh, R.drawable.ic_info_external_power_supply_fifths)
                } else {
                    addStatusIcon(vh, R.drawable.ic_info_external_power_supply_disconnect)
                }
            }

            // Set once the reported networkType has matching status data; if it stays false, the
            // fallbacks below add an icon for each of wired, Wi-Fi and mobile whose status is
            // present.
            var isNetAvalid = false

            val nv = status?.networkType
            when (nv) {
                EzvizNetworkTypeEnum.WIFI -> {
                    if (status?.wifiStatus != null) {
                        isNetAvalid = true
                        if (status.wifiStatus == InternetStatus.NORMAL.toStatus()) {
                            // A missing signal value counts as level 0.
                            addStatusIcon(vh, WifiSignalLevel.fromLevel(status.wifiSignal ?: 0).resId)
                        } else {
                            addStatusIcon(vh, R.drawable.ic_info_wifi_disconnect)
                        }
                    }
                }
                EzvizNetworkTypeEnum.MOBILE -> {
                    if (status?.mobileStatus != null) {
                        isNetAvalid = true
                        if (status.mobileStatus == InternetStatus.NORMAL.toStatus()) {
                            addStatusIcon(vh, MobileSignalLevel.fromLevel(status.mobileSignal ?: 0).resId)
                        } else {
                            addStatusIcon(vh, R.drawable.ic_info_signal_strength_disconnect)
                        }
                    }
                }
                EzvizNetworkTypeEnum.WIRED -> {
                    if (status?.wiredStatus != null) {
                        isNetAvalid = true
                        addStatusIcon(vh, if (status.wiredStatus ==  InternetStatus.NORMAL.toStatus() ) R.drawable.ic_icon_status_ehernet_n else R.drawable.ic_icon_status_ehernet_abnormal)
                    }
                }
                else -> {}
            }
            // Example: with networkType null and both wiredStatus and wifiStatus set, an Ethernet
            // icon and a Wi-Fi icon are both added; with networkType WIFI and wifiStatus set, only
            // the Wi-Fi icon is added.
            if (status?.wiredStatus != null && !isNetAvalid ) {
                addStatusIcon(vh, if (status.wiredStatus ==  InternetStatus.NORMAL.toStatus() ) R.drawable.ic_icon_status_ehernet_n else R.drawable.ic_icon_status_ehernet_abnormal)
            }
            if (status?.wifiStatus != null && !isNetAvalid) {
                if (status.wifiStatus == InternetStatus.NORMAL.toStatus()) {
                    addStatusIcon(vh, WifiSignalLevel.fromLevel(status.wifiSignal ?: 0).resId)
                } else {
                    addStatusIcon(vh, R.drawable.ic_info_wifi_disconnect)
                }
            }
            if (status?.mobileStatus != null && !isNetAvalid) {
                if (status.mobileStatus == InternetStatus.NORMAL.toStatus()) {
                    addStatusIcon(vh, MobileSignalLevel.fromLevel(status.mobileSignal ?: 0).resId)
                } else {
                    addStatusIcon(vh, R.drawable.ic_info_signal_strength_disconnect)
                }
            }

            // Any batteryStatus other than the name of normal shows the disconnected icon.
            // Otherwise the level maps in steps of 20: 55 gives LEVEL_3, 81 gives LEVEL_5, and 0,
            // a negative value or null give NONE.
            if (status?.batteryStatus != null) {
                if (status.batteryStatus != BatteryStatusEnum.normal.name) {
                    addStatusIcon(vh, R.drawable.ic_info_battery_disconnect)
                } else {
                    val b = status.batteryLevel
                    addStatusIcon(vh, when {
                        b == null -> BatteryLevel.NONE
                        b > 80 -> BatteryLevel.LEVEL_5
                        b > 60 -> BatteryLevel.LEVEL_4
                        b > 40 -> BatteryLevel.LEVEL_3
                        b > 20 -> BatteryLevel.LEVEL_2
                        b > 0 -> BatteryLevel.LEVEL_1
                        else -> BatteryLevel.NONE
                    }.resId)
                }
            }

            //是否显示拆除状态图标
            if (status?.tamper == true) {
                addStatusIcon(vh, R.drawable.ic_info_tamper)
            }

            // An alarming subsystem takes precedence over the armed or disarmed header, and the
            // first one found decides it.
            val alarmSubsystem = status?.subSystems?.firstOrNull { it.alarming == true }
            if (alarmSubsystem != null) {
                vh._headView.visibility = View.VISIBLE
                vh._headView.setBackgroundResource(R.drawable.card2_ax2_title_alarm_status)
                vh._headText.setText(R.string.alarming)
                vh._headText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card2_title_ax2_alarm, 0, 0, 0)
                vh._headText.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                // With no alarm, a global status of 0 shows disarmed and any other value shows
                // armed; with no statusInfo the header stays hidden.
                val statusInfo: DeviceStatusInfo? = info.statusInfo
                if (statusInfo != null) {
                    val status = statusInfo.getGlobalStatus()
                    if (status == 0) {
                        vh._headView.visibility = View.VISIBLE
                        vh._headView.setBackgroundResource(R.drawable.card2_title_ax2_disarmed_status)
                        vh._headText.setText(R.string.defend_disarming)
                        vh._headText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card2_ax2_title_disarmed, 0, 0, 0)
                        vh._headText.setTextColor(ContextCompat.getColor(context, R.color.card_title_disarmed_color))
                    } else {
                        vh._headView.visibility = View.VISIBLE
                        vh._headView.setBackgroundResource(R.drawable.card2_ax2_title_arm_status)
                        vh._headText.setText(R.string.hostmsg_armed)
                        vh._headText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card2_ax2_title_armed, 0, 0, 0)
                        vh._headText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                }
            }
        }
        // The disabled overlay is applied whether or not the panel is online, and taps on it go to
        // onDisabledDeviceClick.
        if (!info.isEnable) {
            vh.mDeviceDisableLayout.visibility = View.VISIBLE
            vh.mDeviceDisableLayout.setOnClickListener { listener.onDisabledDeviceClick() }
        } else {
            vh.mDeviceDisableLayout.visibility = View.GONE
        }
    }

    /**
     * Taps on the card body and on the operate icon both go to this card's onClick, which tells
     * them apart by view id.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        val vh = AlarmHostCardViewHolder(createItemView(parent))
        vh.mItemParent.setOnClickListener(this)
        vh.mCameraOperateIv.setOnClickListener(this)
        // Held down, the card offers the whole panel's operations (its device item menu).
        vh.mItemParent.setOnLongClickListener { v -> (v.tag as? DeviceInfoInterface)?.let { DeviceItemMenu.show(v, it, listener) } ?: false }
        return vh
    }

    /**
     * The checks run in order: a tag that is not device info, or an offline device, ends here
     * before the disabled check, so an offline disabled device gets no callback.
     */
    override fun onClick(view: View?) {
        val info = view?.tag
        if (info !is DeviceInfoInterface) {
            return
        }
        if (!info.isOnline) {
            return
        }
        if (!info.isEnable) {
            this.listener.onDisabledDeviceClick()
            return
        }
        when (view?.id) {
            R.id.layout_parent -> {
                // 点击事件埋点
                if (AlarmHostCache.isLoad) {
                    CommonHelpers.logAppButton(100044)
                } else {
                    CommonHelpers.logAppButton(100053)
                }
                this.listener.onItemClick(info)
            }
            R.id.device_operate_iv -> {
                // 点击事件埋点，仅在未加载时上报
                if (!AlarmHostCache.isLoad) {
                    CommonHelpers.logAppButton(100058)
                }
                this.listener.onOperateClick(info)

            }
        }


    }

    /**
     * Items that are not DeviceInfoEx get a fixed alarm-host logo. Otherwise AX2DeviceModel picks
     * the image from the model, whether the model is AX_HYBRID_PRO, and the custom type.
     */
    override fun getTitleImageRes(data: DeviceInfoInterface): Int {
        return if (data is DeviceInfoEx) {
            AX2DeviceModel.fromModel(data.model,data.enumModel == DeviceModel.AX_HYBRID_PRO,data.deviceInfoExt?.deviceInfo?.customType).titleImgResId
        } else {
            R.drawable.icon_home_logo_alarm_host2
        }
    }

    /**
     * True only with more than one cached subsystem, no list load in progress and the device
     * online; a device missing from axProDeviceInfos counts as having zero subsystems.
     */
    override fun canShowChannelList(data: DeviceInfoInterface): Boolean {
        //在列表加载过程中不能展开
        return (AlarmHostCache.axProDeviceInfos[data.deviceID]?.subSystems?.size ?: 0) > 1 && !AlarmHostCache.isLoad && data.isOnline
    }

    /**
     * Because && binds tighter than ||, this is true for any device that is not a hosted
     * DeviceInfoEx, and true for a hosted one only when OldConvergencePageService reports site
     * type 0.
     */
    override fun isHostedAndIdle(iDeviceInfo: DeviceInfoInterface): Boolean {
        return iDeviceInfo is DeviceInfoEx && iDeviceInfo.isHosted && (ARouter.getInstance().navigation(OldConvergencePageService::class.java) as OldConvergencePageService).getSiteType(iDeviceInfo.deviceID) == 0 || (iDeviceInfo as? DeviceInfoEx)?.isHosted != true
    }

    /**
     * This card never shows Wi-Fi info.
     */
    override fun supportsWifiInfo(ex: DeviceInfoEx, info: DeviceWifiInfo): Boolean {
        return false
    }

}
