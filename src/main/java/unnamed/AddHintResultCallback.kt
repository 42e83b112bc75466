package unnamed

import com.hikvision.hikconnect.hikrouter.page.add.RouterAddHintActivity

/**
 * The router web module is ready (downloaded now or already there, [invoke] says which): the
 * add-hint page stops waiting and the user goes on. [hasTengdaAbilityForLocal] is the local-add
 * setting read when the check started.
 */
class AddHintResultCallback(
    val hasTengdaAbilityForLocal: Boolean,
    private val activity: RouterAddHintActivity
) : (Boolean) -> Unit {
    override fun invoke(isUpdated: Boolean) {
        activity.dismissWaitingDialog()
    }
}
