package com.hikvision.hikconnect.liveplay.main.component.title.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/** Puts [fragment] into the container [containerViewId] in place of what is there. */
fun FragmentTransaction.b(containerViewId: Int, fragment: Fragment): FragmentTransaction =
    replace(containerViewId, fragment)

/** Commits, allowing state loss (see SafeFragmentTransaction). */
fun FragmentTransaction.e(): Int = commitAllowingStateLoss()
