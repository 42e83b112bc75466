package com.hikvision.hikconnect.liveplay.call.component.title.page

import androidx.fragment.app.Fragment
import unnamed.ComponentBarView

/** The title bar of a call page in portrait. */
class CallTitlePortraitFragment : Fragment(), ComponentBarView
