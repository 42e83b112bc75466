/*
 * Gson reads the panel's camera list into Item wrappers, each holding one InputProxyChannel with
 * its id and name.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The network cameras (IPC) linked to the panel: {"InputProxyChannelList": [{"InputProxyChannel": {...}}]}. */
class InputProxyChannelList : BaseResponseStatusResp() {
    @SerializedName("InputProxyChannelList")
    var channelList: List<Item>? = null

    class Item {
        /**
         * Each array element is an object keyed "InputProxyChannel", so a reader goes through Item
         * to reach the channel.
         */
        @SerializedName("InputProxyChannel")
        var channel: InputProxyChannel? = null
    }

    class InputProxyChannel {
        var id: Int? = null
        var name: String? = null
    }
}
