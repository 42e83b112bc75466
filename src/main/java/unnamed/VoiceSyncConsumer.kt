package unnamed

import com.hikvision.hikconnect.localmgt.set.AlarmVoiceSetActivity
import com.hikvision.hikconnect.utils.JsonUtils
import io.reactivex.functions.Consumer

/**
 * Receives the end of a sound sync: when the sound reached the channels, the edited list is kept in the
 * voice settings and shown again.
 */
class VoiceSyncConsumer(private val activity: AlarmVoiceSetActivity) : Consumer<Boolean> {
    override fun accept(synced: Boolean) {
        if (!synced) return
        VoiceSettings.VOICE_NOTIFICATION_CONFIG.set(JsonUtils.toJson(activity.configList))
        activity.adapter.notifyDataSetChanged()
    }
}
