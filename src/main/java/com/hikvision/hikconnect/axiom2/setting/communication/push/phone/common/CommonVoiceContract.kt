package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common

import com.hikvision.hikconnect.axiom2.http.bean.CustomAudioResp
import unnamed.BaseView

/** The view callbacks the common voice presenter drives. */
class CommonVoiceContract {
    interface View : BaseView {
        /** The voice prompt the panel plays on its calls (null: none), and a recording not sent to the panel yet (null: none). */
        fun showVoice(voice: CustomAudioResp.CustomAudio?, recording: Ax2PcmModel?)
    }
}
