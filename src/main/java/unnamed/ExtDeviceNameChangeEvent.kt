package unnamed

import com.hikvision.hikconnect.axiom2.constant.ExtDevType

/** An external device (type, id) was renamed. */
class ExtDeviceNameChangeEvent(val type: ExtDevType, val id: Int, val name: String?)
