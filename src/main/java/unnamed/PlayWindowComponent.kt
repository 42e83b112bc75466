package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/** A play component of one window's bar; [groupComponent] is the component of the group it is in, or null. */
open class PlayWindowComponent(fragment: PlayFragment) : PlayComponent2(fragment) {
    var groupComponent: Any? = null
}

/** A window component that can put its window back as it was opened. */
interface WindowPlayComponent {
    fun resetPlayWindow()
}

/** The group of an alarm box's window: it opens the box's alarm outputs. */
interface AlarmBoxGroupComponent {
    fun onAlarmOutputClick()
}
