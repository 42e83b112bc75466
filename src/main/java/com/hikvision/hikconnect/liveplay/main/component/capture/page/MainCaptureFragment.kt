package com.hikvision.hikconnect.liveplay.main.component.capture.page

import com.hikvision.hikconnect.liveplay.base.component.capture.page.CaptureFragment

/** The capture page of the main live screen. */
class MainCaptureFragment : CaptureFragment()
