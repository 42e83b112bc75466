package com.hikvision.hikconnect.msg.page.deviceexp

import androidx.fragment.app.Fragment

/**
 * The device exception log list of the message tab. Pulling the list (DeviceExceptionRefreshLambda) asks
 * the presenter for the logs, from the start (refresh) or after those already listed.
 */
class DeviceExceptionLogListFragment : Fragment() {

    /** The logs listed so far. */
    val logList: MutableList<Any> = ArrayList()

    var presenter: Presenter? = null

    interface Presenter {
        /** Loads the exception logs; refresh starts over, otherwise it goes on after [loaded]. */
        fun loadExceptionLogs(refresh: Boolean, loaded: List<Any>)
    }
}
