package com.hikvision.hikconnect.flow.control.api.arouter.api

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/** Service of the passenger-flow module: getAnalysisActivity() names its analysis screen. */
interface IFlowCommonApi : IProvider {
    fun getAnalysisActivity(): Class<out Activity>?
}
