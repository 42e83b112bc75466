/*
 * Handles the reply to discarding a custom audio. On success it stores the given CustomAudioResp
 * on the presenter, shows a success toast and redraws the voice view from presenter.voiceData,
 * with null as the second argument. onFinish dismisses the waiting dialog.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CustomAudioResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common.CommonVoiceContract
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common.CommonVoicePresenter

class CustomAudioDiscardSubscriber(val presenter: CommonVoicePresenter, val resp: CustomAudioResp, view: CommonVoiceContract.View) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onNext(response: BaseResponseStatusResp) {
        presenter.customAudioResp = resp
        presenter.view.showToast(R.string.ax2_voice_discard_success)
        presenter.view.showVoice(presenter.voiceData, null)
    }

    override fun onFinish() {
        presenter.view.dismissWaitingDialog()
    }
}
