package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi

/** Downloads the router's Flutter module ahead of use when the check says it is missing or outdated. */
class RouterFlutterCallback(private val context: Context) : (Boolean) -> Unit {
    override fun invoke(needDownload: Boolean) {
        if (needDownload) {
            ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.preDownloadModule(context, MODULE)
        }
    }

    companion object {
        const val MODULE = "b_os_webhikrouter"
    }
}
