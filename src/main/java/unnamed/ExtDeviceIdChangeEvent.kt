package unnamed

import com.hikvision.hikconnect.axiom2.constant.ExtDevType

/** An external device (type) got another id on the panel (oldId to newId). */
class ExtDeviceIdChangeEvent(val type: ExtDevType, val oldId: Int, val newId: Int?)
