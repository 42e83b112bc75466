package com.hikvision.hikconnect.flow.control.api.arouter.api

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/** Service of the passenger-flow module: r8() names its analysis screen. */
interface IFlowCommonApi : IProvider {
    fun r8(): Class<out Activity>?
}
