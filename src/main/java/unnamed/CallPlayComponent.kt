package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/** The play component of a call page, whose window buttons (BasePlayButtonComponent) it holds. */
open class CallPlayComponent(fragment: PlayFragment) : PlayComponent(fragment)
