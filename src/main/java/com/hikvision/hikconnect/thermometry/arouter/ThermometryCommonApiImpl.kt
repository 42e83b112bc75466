/*
 * Registered with ARouter under /thermometry/common/api, so other modules reach the analysis
 * screen's class through IThermometryCommonApi.
 */
package com.hikvision.hikconnect.thermometry.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.thermometry.analysis.ThermometryAnalysisActivity
import com.hikvision.hikconnect.thermometry.api.arouter.api.IThermometryCommonApi

/** The thermometry module for other modules: getAnalysisActivity() names its analysis screen. */
@Route(path = "/thermometry/common/api")
class ThermometryCommonApiImpl : IThermometryCommonApi {

    /**
     * ARouter calls init when it first creates the provider; nothing needs setting up here.
     */
    override fun init(context: Context?) {
    }

    override fun getAnalysisActivity(): Class<out Activity> = ThermometryAnalysisActivity::class.java
}
