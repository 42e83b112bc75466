/*
 * Observes a voice prompt mode change and updates the holder. Both paths dismiss the loading
 * indicator first. Success commits pendingMode as selectedMode with state 6; failure keeps the
 * previous mode, sets state 7 and shows a failure message.
 */
package unnamed

import com.hikvision.hikconnect.devicesetting.holder.VoicePromptHolder
import io.reactivex.observers.DefaultObserver

class VoicePromptSubscriber(private val holder: VoicePromptHolder, private val pendingMode: Int) :
    DefaultObserver<Unit>() {
    public override fun onError(throwable: Throwable) {
        VoicePromptHolder.dismissLoading(holder)
        holder.state = 7
        holder.refreshView()
        holder.showMessage(R.string.hc_public_operational_fail)
    }

    public override fun onNext(unit: Unit) {
        VoicePromptHolder.dismissLoading(holder)
        holder.selectedMode = pendingMode
        holder.state = 6
        holder.refreshView()
    }

    public override fun onComplete() {}

}
