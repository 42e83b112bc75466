package com.hikvision.hikconnect.play.mainplay

import android.graphics.Color
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.playui.base.page.PlayActivity
import unnamed.R

/**
 * The main play screen (live, playback of a day, event playback): hosts MainPlayFragment with the
 * route's extras (EXTRA_PLAY_MODE, EXTRA_CAMERA_LIST, EXTRA_WINDOW_MODE, EXTRA_START_TIME, …).
 * Back goes to the page first: it closes its camera list, else the screen leaves.
 */
@Route(path = "/mainplay/main")
class MainPlayActivity : PlayActivity() {

    val mainPlayFragment: MainPlayFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG) as MainPlayFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_play_activity)
        if (savedInstanceState == null) {
            val fragment = MainPlayFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(R.id.root_layout, fragment, TAG).commit()
        }
    }

    override fun onBackClick() {
        if (mainPlayFragment?.onBackPressed() != false) finish()
    }

    override fun getNavBarColor(): Int = Color.BLACK

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun isSystemUiLightStyle(): Boolean = false

    companion object {
        private const val TAG = "main_play"
    }
}
