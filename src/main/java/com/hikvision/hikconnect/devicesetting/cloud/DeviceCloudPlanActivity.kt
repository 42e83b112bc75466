package com.hikvision.hikconnect.devicesetting.cloud

import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The cloud storage plan page of one device (extra com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL), as the developer test menu opens it: the smallest screen that opens. */
class DeviceCloudPlanActivity : BaseActivity()
