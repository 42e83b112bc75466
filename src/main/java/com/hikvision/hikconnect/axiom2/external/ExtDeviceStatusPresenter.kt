package com.hikvision.hikconnect.axiom2.external

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import unnamed.AppSession
import unnamed.R
import unnamed.StatusItem

/**
 * Presenter of the status screen of one external device: keeps the status last read (statusInfo)
 * and turns it into the rows the screen lists.
 */
class ExtDeviceStatusPresenter(val deviceInfo: DeviceInfo, val view: ExtDeviceStatusContract.View2) :
    BasePresenter(view) {

    /** The panel the device is attached to. */
    val deviceSerial: String = AppSession.getInstance().getDeviceId()

    var statusInfo: AlarmHostStatusResp.ExtDevStatusInfo? = null

    /** The panel answers a siren's status by the siren's id (its capability says so). */
    var sirenByIdSupported = false

    /** Takes a status the panel reported for this device and shows it. */
    fun updateStatus(info: AlarmHostStatusResp.ExtDevStatusInfo, type: ExtDevType) {
        if (info.id != deviceInfo.id) {
            view.onIdChanged(info.id)
        }
        // A reply without a colour keeps the colour already known.
        if (info.sirenColor == null) {
            info.sirenColor = statusInfo?.sirenColor
        }
        statusInfo = info
        view.updateSignal(info.signal, info.seq)
        view.onStatusListLoaded(buildItems(type))
    }

    /**
     * The rows of the status: online state first, then each value the status holds (signal, battery,
     * tamper, temperature) and, for an abnormal device, its reason.
     */
    fun buildItems(type: ExtDevType): List<StatusItem> {
        val info = statusInfo ?: return emptyList()
        val context = view.getContext()
        fun text(res: Int) = context?.getString(res)
        val items = ArrayList<StatusItem>()
        val online = info.onlineStatus ?: (info.status != STATUS_OFFLINE)
        items.add(
            StatusItem(
                type.smallImgResId, R.string.ax2_detector_status,
                text(if (online) R.string.p03_status_online else R.string.p03_status_offline),
                highlighted = !online
            )
        )
        info.signal?.let {
            items.add(StatusItem(type.smallImgResId, R.string.p03_status_signal, it.toString()))
        }
        if (info.chargeValue != null || info.charge != null) {
            val low = info.charge != null && info.charge != CHARGE_NORMAL
            items.add(
                StatusItem(
                    type.smallImgResId, R.string.p03_status_battery,
                    info.chargeValue?.let { "$it%" } ?: info.charge, highlighted = low
                )
            )
        }
        info.tamperEvident?.let {
            items.add(
                StatusItem(
                    type.smallImgResId, R.string.p03_status_tamper,
                    text(if (it) R.string.p03_status_tamper_alarm else R.string.p03_status_normal),
                    highlighted = it
                )
            )
        }
        info.temperature?.let {
            items.add(StatusItem(type.smallImgResId, R.string.p03_status_temperature, "$it\u2103"))
        }
        if (info.abnormalOrNot == true) {
            items.add(
                StatusItem(
                    type.smallImgResId, R.string.abnormal, info.abnormalReason, highlighted = true
                )
            )
        }
        return items
    }

    companion object {
        const val STATUS_OFFLINE = "offline"
        const val CHARGE_NORMAL = "normal"
    }
}
