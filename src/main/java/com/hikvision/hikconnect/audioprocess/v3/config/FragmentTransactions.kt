package com.hikvision.hikconnect.audioprocess.v3.config

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/** Puts [fragment] into the container [containerViewId] in place of what is there. */
fun FragmentTransaction.b(containerViewId: Int, fragment: Fragment): FragmentTransaction =
    replace(containerViewId, fragment)
