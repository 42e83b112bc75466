/*
 * Applies the result of a voice-state request to a VoicePromptHolder. On both paths it hides the
 * holder's loading indicator and redraws it. Success copies soundEnable and soundStatus and sets
 * state 3, while failure sets state 4.
 */
package unnamed

import com.hikvision.hikconnect.devicesetting.holder.VoicePromptHolder
import com.hikvision.hikconnect.sdk.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp
import io.reactivex.observers.DefaultObserver

class VoicePromptStateObserver(val holder: VoicePromptHolder) : DefaultObserver<Any>(){
    override fun onComplete() {

    }

    override fun onError(throwable: Throwable) {
        VoicePromptHolder.hideLoading(holder)
        holder.state = 4
        holder.refreshView()
    }

    override fun onNext(response: Any) {
        response as GetVoiceStateResp
        VoicePromptHolder.hideLoading(holder)
        holder.soundEnable = response.soundEnable
        holder.soundStatus = response.soundStatus
        holder.state = 3
        holder.refreshView()
    }
}
