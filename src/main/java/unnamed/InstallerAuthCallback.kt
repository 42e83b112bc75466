package unnamed

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.scancode.activity.ScanCodeErrorActivity
import com.hikvision.hikconnect.scancode.dispatch.CtoBInstallerAuthDispatcher
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService

/**
 * The answer to CtoBInstallerAuthDispatcher's installer query: the waiting dialog goes away, a found
 * installer opens the bind-installer page, and no installer opens the scan error page.
 */
class InstallerAuthCallback(
    private val activity: Activity,
    private val dispatcher: CtoBInstallerAuthDispatcher
) : (BindInstallerPageInfo?, String, String, String) -> Unit {

    override fun invoke(info: BindInstallerPageInfo?, secondURL: String, firstURL: String, type: String) {
        (activity as? BaseActivity)?.dismissWaitingDialog()
        AppLogger.logInfo("InstallerAuthDispatcher", "query installer done, from = " + dispatcher.sourceId)
        if (info == null) {
            ScanCodeErrorActivity.start(activity)
            return
        }
        ARouter.getInstance().navigation(OldConvergencePageService::class.java)
            .openBindInstallerPage(activity, info, secondURL, firstURL, type)
    }
}
