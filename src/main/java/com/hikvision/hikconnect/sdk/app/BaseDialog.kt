package com.hikvision.hikconnect.sdk.app

import androidx.fragment.app.DialogFragment

/** The app's base dialog page. */
open class BaseDialog : DialogFragment()
