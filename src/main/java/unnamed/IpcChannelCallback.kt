/*
 * Handles the source capability reply for one IPC proxy channel. It closes the waiting dialog,
 * then opens the channel list screen when the device reports more than one video input, or
 * otherwise opens this channel's settings directly.
 */
package unnamed

import android.content.Intent
import com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.IpcChannelListActivity
import com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.IpcChannelSettingFragment
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.InputProxyChannelList
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SourceCapabilityResp
import com.ys.ezdatasource.From

class IpcChannelCallback(
    private val fragment: IpcChannelSettingFragment,
    private val channel: InputProxyChannelList.InputProxyChannel
) : AxiomRequestListener<Any?, Exception>(fragment) {

    override fun handleResult(data: Any?, from: From) {
        val capabilityResp = data as SourceCapabilityResp?
        fragment.dismissWaitingDialog()
        // A null reply or null count counts as 0, so it takes the single-input path; 4 inputs open
        // the list with key_channel_num 4.
        if ((capabilityResp?.videoInputNums ?: 0) > 1) {
            val intent = Intent(fragment.activity, IpcChannelListActivity::class.java)
            intent.putExtra("key_channel_num", capabilityResp?.videoInputNums)
            intent.putExtra("key_channel_info", channel)
            fragment.startActivity(intent)
        } else {
            // A single input is pinned to port 1 before the settings open; this is skipped if the
            // descriptor is null.
            channel.sourceInputPortDescriptor?.srcInputPort = 1
            IpcChannelSettingFragment.openChannelSetting(fragment, channel)
        }
    }

    override fun onError(error: Exception) {
        // Errors also close the dialog before the base class handles them.
        fragment.dismissWaitingDialog()
        super.onError(error)
    }
}
