package com.hikvision.hikconnect.thermometry.set

import androidx.activity.viewModels
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The thermometry setting screen; a changed value goes to [viewModel] (ThermometryValueChangeHandler). */
class ThermometrySettingActivity : BaseActivity() {

    val viewModel: ThermometrySettingViewModel by viewModels()
}
