package com.hikvision.hikconnect.pyronix.bean

import com.hikvision.hikconnect.msg.api.model.bean.PyroIPCInfo

/** One message of a Pyronix panel's cloud as the push server lists it. */
class MessageInfo {
    var MsgId: String = ""
    var alert: String = ""
    var ipc: PyroIPCInfo = PyroIPCInfo()
}
