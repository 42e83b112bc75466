package com.hikvision.hikconnect.axiom2.base

import androidx.fragment.app.DialogFragment

/** Base of the Axiom2 dialogs: a plain DialogFragment. */
open class BaseDialog : DialogFragment()
