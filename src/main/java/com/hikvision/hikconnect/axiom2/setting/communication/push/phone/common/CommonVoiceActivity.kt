package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.CustomAudioResp
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.R

/**
 * The panel's common (custom) voice alert for phone push; opened from the phone push tab. Shows the
 * voice prompt the panel plays on its calls; discard deletes it from the panel (CommonVoicePresenter).
 */
class CommonVoiceActivity : BaseActivity(), CommonVoiceContract.View {

    val presenter = CommonVoicePresenter(this, AppSession.getInstance().getDeviceId())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_voice_p03)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<View>(R.id.tv_voice_discard).setOnClickListener { presenter.discardVoice() }
        presenter.loadVoice()
    }

    override fun showVoice(voice: CustomAudioResp.CustomAudio?, recording: Ax2PcmModel?) {
        val name = findViewById<TextView>(R.id.tv_voice_name)
        if (voice == null) name.setText(R.string.p03_voice_none) else name.text = voice.name
        findViewById<View>(R.id.tv_voice_discard).visibility = if (voice != null) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
