/*
 * Service contract, looked up through ARouter, that returns a Boolean for an ISAPI request URL and
 * method.
 */
package hik.common.os.deviceconfigwebview.service

import com.alibaba.android.arouter.facade.template.IProvider

interface ILocalCacheRequestService : IProvider {
    fun cacheForbidWithISAPI(requestUrl: String, method: String):Boolean
}
