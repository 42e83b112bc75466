/*
 * Exposes device adding to other modules as an ARouter provider, taking one AddDeviceParam per
 * call.
 */
package com.hikvision.hikconnect.routertemp.api.arouter.add

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.AddDeviceParam

/**
 * 暴露给其他模块的公共路由服务接口
 */
interface IAddDeviceService : IProvider {

    fun addDevice(param: AddDeviceParam)
}
