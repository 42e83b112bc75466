package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import java.io.Serializable

/** The network cameras linked to the (legacy) Axiom panel: each channel and how the panel reaches its camera. */
class InputProxyChannelList {

    class InputProxyChannel : Serializable {
        var id: Int? = null
        var name: String? = null
        var sourceInputPortDescriptor: SourceInputPortDescriptor? = null
    }

    /** The camera's login and which of its video inputs (srcInputPort) the channel takes. */
    class SourceInputPortDescriptor : Serializable {
        var userName: String? = null
        var password: String? = null
        var srcInputPort: Int? = null
    }
}
