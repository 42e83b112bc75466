package com.hikvision.hikconnect.liveplay.vis.page

import android.os.Bundle
import com.hikvision.hikconnect.liveplay.main.arouter.LivePlayServiceImpl
import com.hikvision.hikconnect.playui.base.page.PlayActivity

/** The live screen of a video intercom device: hosts VisLivePlayFragment with the intent's extras (EXTRA_CAMERA_LIST). */
class VisLivePlayActivity : PlayActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LivePlayServiceImpl.onScreenOpened(this)
        if (savedInstanceState == null) {
            val fragment = VisLivePlayFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, TAG).commitNow()
        }
    }

    val visFragment: VisLivePlayFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG) as VisLivePlayFragment?

    companion object {
        private const val TAG = "vis_live_play"
    }
}
