package unnamed

import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum

/**
 * A subsystem (area) of a panel as the area cards show it: its number, name, arm status, the
 * background picture the user chose (null: the default picture), the panel's serial, whether it
 * is alarming and whether it is enabled; on the main screen also whether it can be and is picked.
 */
class AxiomSubsystem(
    var index: Int,
    var name: String?,
    var status: SubStatusEnum?,
    var picturePath: String?,
    var deviceSerial: String,
    var isAlarming: Boolean?,
    var enabled: Boolean
) {
    /** The subsystem's number (the same as index). */
    val id: Int
        get() = index

    /** The main screen is in select mode: the card can be picked for an operation on several. */
    var selectable: Boolean = false

    /** The card is picked (select mode). */
    var selected: Boolean = false
}
