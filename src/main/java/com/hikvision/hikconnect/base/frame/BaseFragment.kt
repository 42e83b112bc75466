package com.hikvision.hikconnect.base.frame

import androidx.fragment.app.Fragment

/** The base of the app's plain (non-MVP) fragments. */
open class BaseFragment : Fragment()
