/*
 * Binds the card for a single alarm-panel device. It shows a one-key alarm button only for online
 * panels whose cached capabilities allow it, picks the device picture from the model, hybrid flag
 * and sub-model, and sends taps to the shared CameraListItemClickListener. Every branch sets the
 * button's visibility, so a recycled holder never keeps an old visibility.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.axiom2.constant.AX2DeviceModel
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.yslog.YsLog

class AxproSingleDeviceViewManager(private val itemClickListener: CameraListItemClickListener, context: Context) : BaseViewHolderManager<AxproSingleDeviceItem, AxproSingleDeviceViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.card2_axpro_single_device_layout
    }

    override fun bindViewHolder(data: AxproSingleDeviceItem, holder: AxproSingleDeviceViewHolder) {
        // This is a hard cast, so binding throws ClassCastException if the item carries any other
        // device type.
        val deviceInfoEx = data.deviceInfo as DeviceInfoEx
        // The cache key joins serial and version with an underscore, e.g. serial ABC and version
        // V5 give ABC_V5. With no cached entry, hostCap is null and the button stays hidden.
        val hostCap = AlarmHostCache.alarmHostCaps["${deviceInfoEx.deviceSerial}_${deviceInfoEx.version}"]
        if (deviceInfoEx.isOnline) {
            if (hostCap?.securityCPCap?.isSptOneKeyAlarm == true) {
                holder.oneKeyAlarmView.visibility = View.VISIBLE
                holder.oneKeyAlarmView.setOnClickListener {
                    YsLog.log(AppBtnEvent(100048))
                    itemClickListener.onOneKeyAlarmClick(data.deviceInfo)
                }
            } else {
                holder.oneKeyAlarmView.visibility = View.GONE
            }
        } else {
            holder.oneKeyAlarmView.visibility = View.GONE
        }
        val deviceModel = deviceInfoEx.model
        val isHybrid = deviceInfoEx.enumModel == DeviceModel.AX_HYBRID_PRO
        val deviceSubModel = deviceInfoEx.deviceInfoExt?.deviceInfo?.customType
        // The model string, the hybrid flag and the optional custom type together choose the
        // picture. A null sub-model is passed through unchanged.
        val detailImgResId = AX2DeviceModel.fromModel(deviceModel, isHybrid, deviceSubModel).detailImgResId
        holder.deviceImage.setImageResource(detailImgResId)

        holder.itemView.setOnClickListener {
            YsLog.log(AppBtnEvent(100044))
            itemClickListener.onDeviceClick(data.deviceInfo)
        }
        // Held down, the card offers the whole panel's operations (its device item menu).
        holder.itemView.setOnLongClickListener { DeviceItemMenu.show(it, data.deviceInfo, itemClickListener) }
    }


    override fun createViewHolder(parent: ViewGroup): AxproSingleDeviceViewHolder {
        return AxproSingleDeviceViewHolder(inflateView(parent))
    }

}
