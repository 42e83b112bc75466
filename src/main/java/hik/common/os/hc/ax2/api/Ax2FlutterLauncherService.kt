package hik.common.os.hc.ax2.api

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Flutter 实例启动 Service 契约。
 */
interface Ax2FlutterLauncherService : IProvider {

    /**
     * 构建用于跳转 Flutter 页面的 Intent。
     *
     * @param context 当前上下文，用于构建 Intent。
     * @param targetPage Flutter 侧路由标识。
     * @param params 透传给 Flutter 侧的键值参数。
     * @return 构造完成的 Intent。
     */
    fun buildLaunchIntent(
        context: Context,
        targetPage: String,
        params: Map<String, Any>
    ): Intent?
}
