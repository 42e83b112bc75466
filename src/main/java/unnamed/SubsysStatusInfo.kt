package unnamed

import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum

/**
 * A subsystem (area) of the panel as the main screen shows it: its arm state, name, alarm and the
 * picture the user gave it (picUrl, picType) with the serial of the camera it shows, if any.
 */
class SubsysStatusInfo(
    var id: Int,
    var status: SubStatusEnum? = null,
    var name: String? = null,
    var alarm: Boolean? = null,
    var picUrl: String? = null,
    var picType: Int? = null,
    var serial: String? = null
)
