/*
 * Holds an ILocalCacheRequestService that is looked up through ARouter each time an instance is
 * constructed.
 */
package hik.common.os.deviceconfigwebview.model

import com.alibaba.android.arouter.launcher.ARouter
import hik.common.os.deviceconfigwebview.service.ILocalCacheRequestService

class LocalCacheRequest {

    val localCacheService = ARouter.getInstance().navigation(ILocalCacheRequestService::class.java)

}
