package com.hikvision.hikconnect.liveplay.ring.page

import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The doorbell/intercom call screen (route /liveplay/ring): hosts RingLivePlayFragment, handing it
 * the route's extras (device id, channel, caller info, calling device, answered from the
 * notification). It shows over the lock screen and keeps the screen on while the call rings.
 */
@Route(path = "/liveplay/ring")
class RingLivePlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        if (savedInstanceState == null) {
            val fragment = RingLivePlayFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, TAG).commitNow()
        }
    }

    val ringFragment: RingLivePlayFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG) as RingLivePlayFragment?

    companion object {
        private const val TAG = "ring_live_play"
    }
}
