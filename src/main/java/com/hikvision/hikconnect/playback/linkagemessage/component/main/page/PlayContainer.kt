package com.hikvision.hikconnect.playback.linkagemessage.component.main.page

import android.view.View
import com.hikvision.hikconnect.playui.base.page.PlayFragment

/** The view that holds the play page's windows: its window layout, or its root view without one. */
internal fun PlayFragment.getPlayContainer(): View? = getPlayLayout() ?: view
