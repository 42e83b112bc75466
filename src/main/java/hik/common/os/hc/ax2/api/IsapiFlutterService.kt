/*
 * ARouter provider contract for an ISAPI request, given the device address, port, credentials and
 * URL. The outcome is reported through a Result<String> callback.
 */
package hik.common.os.hc.ax2.api

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.template.IProvider

interface IsapiFlutterService : IProvider {

    /**
     * @param activity : 启动器拿个页面对象
     */
    fun requestIsapi(
        activity: Activity,
        lifecycle: Lifecycle?,
        ip: String,
        port: String,
        userName: String,
        password: String,
        url: String,
        callback: (Result<String>) -> Unit
    )
}
