/*
 * Registers itself with LivePlayServiceImpl so closeLive can finish it, then adds the main live
 * page under a fixed tag, passing on the intent's extras as the page's arguments.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.os.Bundle
import com.hikvision.hikconnect.liveplay.main.arouter.LivePlayServiceImpl
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The main live screen: hosts MainLivePlayFragment with the intent's extras (EXTRA_CAMERA_LIST). */
class MainLivePlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LivePlayServiceImpl.onScreenOpened(this)
        // After a recreation the fragment manager restores the page itself; adding it again would
        // stack a second page.
        if (savedInstanceState == null) {
            val fragment = MainLivePlayFragment()
            fragment.arguments = intent.extras ?: Bundle()
            // commitNow makes the page findable through liveFragment as soon as onCreate returns.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, TAG).commitNow()
        }
    }

    val liveFragment: MainLivePlayFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG) as MainLivePlayFragment?

    companion object {
        private const val TAG = "main_live_play"
    }
}
