package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.InputProxyChannelList
import java.io.Serializable

/**
 * The settings of one network camera channel linked to the (legacy) Axiom panel: the camera's
 * login (userName) and which of its video inputs the channel takes.
 */
class IpcChannelSettingFragment : BaseFragment(), BaseAxiomContract.BaseView {

    /** The channel being set, returned to the calling screen after a save. */
    class ChannelInfo : Serializable {
        var channeConfig: InputProxyChannelList.InputProxyChannel? = null
    }

    var userName: String? = null
    var channelInfo: ChannelInfo? = null

    companion object {
        /** Sets channel (its video input chosen) as the channel the fragment edits. */
        @JvmStatic
        fun openChannelSetting(fragment: IpcChannelSettingFragment, channel: InputProxyChannelList.InputProxyChannel) {
            fragment.channelInfo = (fragment.channelInfo ?: ChannelInfo()).apply { channeConfig = channel }
        }
    }
}
