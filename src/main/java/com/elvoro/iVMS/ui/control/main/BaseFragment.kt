package com.elvoro.iVMS.ui.control.main

import androidx.fragment.app.Fragment

/** Base of the pages the old root screen ([RootActivity]) shows. */
open class BaseFragment : Fragment() {

    /** What the root screen handed the page to report back through (set by the root screen). */
    @JvmField
    var callback: Any? = null

    /** The root screen showing this page. */
    fun getMainActivity(): RootActivity = requireActivity() as RootActivity

    companion object {
        /** The kind of page the root screen shows last (each page sets its own on creating its view). */
        @JvmField
        var fragmentType = 0
    }
}
