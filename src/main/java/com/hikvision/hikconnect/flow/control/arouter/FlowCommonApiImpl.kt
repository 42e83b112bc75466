/*
 * Registered with ARouter at /flow/common/api, so other modules reach the passenger-flow screen
 * through IFlowCommonApi without depending on this module.
 */
package com.hikvision.hikconnect.flow.control.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.flow.control.api.arouter.api.IFlowCommonApi
import com.hikvision.hikconnect.flow.control.report.PassengerFlowActivity

/** The passenger-flow module for other modules: getAnalysisActivity() names its analysis screen. */
@Route(path = "/flow/common/api")
class FlowCommonApiImpl : IFlowCommonApi {

    /**
     * ARouter calls init when it creates the provider; there is nothing to prepare.
     */
    override fun init(context: Context?) {
    }

    override fun getAnalysisActivity(): Class<out Activity> = PassengerFlowActivity::class.java
}
