package com.hikvision.hikconnect.thermometry.api.arouter.api

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/** Service of the thermometry module: getAnalysisActivity() names its analysis screen. */
interface IThermometryCommonApi : IProvider {
    fun getAnalysisActivity(): Class<out Activity>?
}
