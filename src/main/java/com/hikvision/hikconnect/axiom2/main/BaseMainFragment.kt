package com.hikvision.hikconnect.axiom2.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A page of the panel's main screen (subsystems, devices, status). The pager hands it the screen's
 * view; once the page's views exist the screen fills it with what it shows now.
 */
abstract class BaseMainFragment : Fragment() {

    var mainView: Axiom2MainContract.View? = null

    /** The main screen hosting the page. */
    val host: Axiom2MainActivity?
        get() = activity as? Axiom2MainActivity

    fun formatString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        host?.onPageCreated()
    }
}
