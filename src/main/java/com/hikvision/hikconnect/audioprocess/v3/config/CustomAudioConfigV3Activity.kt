/*
 * Hosts the custom audio config fragment and copies the launching intent's audio parameter and
 * device serial into the fragment's arguments under the same keys. Activity results are forwarded
 * to every attached fragment, so each one also receives them.
 */
package com.hikvision.hikconnect.audioprocess.v3.config

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.transaction
import com.hikvision.hikconnect.audioprocess.v3.config.channel.model.ChannelAudioV3Param
import com.hikvision.hikconnect.base.frame.BaseActivity
import unnamed.R

class CustomAudioConfigV3Activity : BaseActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.run {
            if (this.isNotEmpty()) {
                forEach {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_fragment)

        // A missing parameter gives null and a missing serial becomes an empty string. Both are
        // passed to the fragment unchanged.
        val audioParam = intent.getSerializableExtra("EXTRA_AUDIO_PARAM") as ChannelAudioV3Param?
        val deviceSerial = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL") ?: ""
        supportFragmentManager.transaction {
            // Puts the config fragment into the content container
            replace(
                R.id.content_layout,
                CustomAudioConfigV3Fragment().apply {
                    arguments = Bundle().apply {
                        putString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", deviceSerial)
                        putSerializable("EXTRA_AUDIO_PARAM", audioParam)
                    }
                })
        }
    }
}
