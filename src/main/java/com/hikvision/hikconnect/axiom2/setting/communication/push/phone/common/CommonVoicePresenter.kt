package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.CustomAudioResp
import unnamed.CustomAudioDiscardSubscriber

/**
 * The panel's custom voice prompt for its phone calls: loadVoice reads it, discardVoice deletes it
 * from the panel (CustomAudioDiscardSubscriber takes the panel's prompts without it once the panel did).
 */
class CommonVoicePresenter(val view: CommonVoiceContract.View, private val deviceId: String) : BasePresenter(view) {

    var customAudioResp: CustomAudioResp? = null

    /** The prompt the panel plays: its first custom audio, null when it holds none. */
    val voiceData: CustomAudioResp.CustomAudio?
        get() = customAudioResp?.customAudioList?.firstOrNull()

    fun loadVoice() {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.getCustomAudio(deviceId), object : Axiom2Subscriber<CustomAudioResp>(view) {
            override fun onNext(t: CustomAudioResp) {
                view.dismissWaitingDialog()
                customAudioResp = t
                view.showVoice(voiceData, null)
            }
        })
    }

    fun discardVoice() {
        val voice = voiceData ?: return
        val id = voice.id ?: return
        val rest = CustomAudioResp().apply { customAudioList = customAudioResp?.customAudioList?.filter { it !== voice } }
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.deleteCustomAudio(deviceId, id), CustomAudioDiscardSubscriber(this, rest, view))
    }
}
