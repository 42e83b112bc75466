package unnamed

import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum

/** The text an area card shows for a subsystem's arm state. */
val SubStatusEnum.textResId: Int
    get() = when (this) {
        SubStatusEnum.away -> R.string.area_status_away
        SubStatusEnum.stay -> R.string.area_status_stay
        SubStatusEnum.disarm -> R.string.area_status_disarm
        SubStatusEnum.arming -> R.string.area_status_arming
    }

/** Logs the tap on app button [btnId]. */
fun logAppButton(btnId: Int) = CommonHelpers.logAppButton(btnId)
