/*
 * Closes the channel settings screen once its save request returns. On success it dismisses the
 * waiting dialog, shows a save toast, posts an UpdateChannelListEvent, and returns the updated
 * channel info to the host activity with RESULT_OK before finishing it. On error it runs the base
 * handling, then dismisses the dialog.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.IpcChannelSettingFragment
import com.hikvision.hikconnect.sdk.eventbus.UpdateChannelListEvent
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import org.greenrobot.eventbus.EventBus

internal class ChannelSettingCallback(@JvmField val fragment: IpcChannelSettingFragment) : AxiomRequestListener<Null?, Exception>(fragment) {

    override fun handleResult(result: Null?, from: From) {
        fragment.dismissWaitingDialog()
        fragment.showToast(R.string.save_success)
        EventBus.getDefault().post(UpdateChannelListEvent())
        val intent = Intent()
        val isapiUserName = fragment.userName
        if (isapiUserName.isNullOrEmpty().not()) {
            fragment.channelInfo?.channeConfig?.sourceInputPortDescriptor?.userName =
                    fragment.userName
        }
        // The password is nulled before the info goes into the intent, so the returned result
        // never carries it.
        fragment.channelInfo?.channeConfig?.sourceInputPortDescriptor?.password = null
        intent.putExtra(
                "key_channel_info",
                fragment.channelInfo
        )
        fragment.activity!!.setResult(Activity.RESULT_OK, intent)
        fragment.activity!!.finish()
    }

    override fun onError(error: Exception) {
        super.onError(error)
        fragment.dismissWaitingDialog()
    }
}
