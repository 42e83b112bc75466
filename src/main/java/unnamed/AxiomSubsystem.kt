package unnamed

import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum

/**
 * A subsystem (area) of a panel as the area cards show it: its number, name, arm status, the
 * background picture the user chose (null: the default picture), the panel's serial, whether it
 * is alarming and whether it is enabled.
 */
class AxiomSubsystem(
    var index: Int,
    var name: String?,
    var status: SubStatusEnum?,
    var picturePath: String?,
    var deviceSerial: String,
    var isAlarming: Boolean?,
    var enabled: Boolean
)
