package unnamed

import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView

/** The talk button of a play component's view ([component]): the view's controller is the window's intercom. */
class TalkButton(val component: ComponentPlayView)
