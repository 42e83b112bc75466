package unnamed

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.ys.yslog.YsLog

/** Small helpers shared by the screens and services. */
object CommonUtils {

    /** Records that the button [btnId] was used. */
    @JvmStatic
    fun logAppButton(btnId: Int) {
        YsLog.log(AppBtnEvent(btnId))
    }

    @JvmStatic
    fun objectsEqual(a: Any?, b: Any?): Boolean = a == b

    /** The inflater of [parent]'s context; [name] names the parameter in the error when it is missing. */
    @JvmStatic
    fun layoutInflaterOf(parent: ViewGroup?, name: String): LayoutInflater {
        requireNotNull(parent) { "$name must not be null" }
        return LayoutInflater.from(parent.context)
    }

    /** Logs "[text][value]" under [tag]. */
    @JvmStatic
    fun logStringPlusInt(value: Int, text: String, tag: String) {
        Log.d(tag, text + value)
    }

    /** The route service [service], for the non-null [value] named [name]. */
    @JvmStatic
    fun <T> navigateWithTag(value: Any?, name: String, service: Class<T>): T {
        requireNotNull(value) { "$name must not be null" }
        return ARouter.getInstance().navigation(service)
    }
}
