package com.hikvision.hikconnect.sdk.app

import android.content.Context
import android.widget.FrameLayout

/** The app's base for a view made in code that holds an inflated layout of its own. */
open class BaseLayout(context: Context) : FrameLayout(context)
