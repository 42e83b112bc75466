package com.hikvision.hikconnect.pyronix.bean

import com.hikvision.hikconnect.msg.api.model.bean.PyroIPCInfo

/** One message of a Pyronix panel's cloud: its id, its alert text and the camera it came with. */
class MessageInfo {
    var MsgId: String = ""
    var alert: String = ""
    var ipc: PyroIPCInfo? = null
}
