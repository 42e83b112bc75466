package com.hikvision.hikconnect.playui.base.page

import android.graphics.Color
import com.hikvision.hikconnect.base.frame.BaseImmersiveActivity

/**
 * The base of the play screens (live, playback): a full-bleed screen whose navigation bar takes the
 * colour the screen names, and whose back key goes through onBackClick so that a screen with inner
 * pages can step back through them before it leaves.
 */
open class PlayActivity : BaseImmersiveActivity() {

    /** The navigation bar colour of the screen. */
    override fun getNavBarColor(): Int = Color.WHITE

    /** The back action of the screen: by default it leaves. */
    open fun onBackClick() {
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBackClick()
    }
}
