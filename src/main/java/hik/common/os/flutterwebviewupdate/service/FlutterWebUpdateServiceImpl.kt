package hik.common.os.flutterwebviewupdate.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import unnamed.ActivityStack

/**
 * The web pages' way back into the app's own pages: their "add_device" page opens the app's add-device flow
 * over the page (the site id [startUpdate] is given goes nowhere: the add flow takes no site).
 */
@Route(path = "/flutterweb/updateService")
class FlutterWebUpdateServiceImpl : IFlutterWebUpdateService {

    override fun init(context: Context?) {
    }

    override fun startUpdate(url: String) {
        val activity = ActivityStack.getInstance().topActivity() ?: return
        ARouter.getInstance().navigation(AddModuleNavigateService::class.java)?.gotoAddModule(activity)
    }
}
