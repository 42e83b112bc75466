package unnamed

import com.hikvision.hikconnect.hikrouter.page.add.RouterAddHintActivity

/** The router web module's check has ended: the add-hint page stops waiting. */
class AddHintCloseCallback(private val activity: RouterAddHintActivity) : () -> Unit {
    override fun invoke() {
        activity.dismissWaitingDialog()
    }
}
