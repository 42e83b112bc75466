package com.hikvision.hikconnect.msg.page.deviceexp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import unnamed.DeviceExceptionRefreshLambda

/**
 * The device exception log list of the message tab. Pulling the list (DeviceExceptionRefreshLambda) asks
 * the presenter for the logs, from the start (refresh) or after those already listed. The tree has no source
 * of device exception logs, so no presenter is set and the list shows its empty text.
 */
class DeviceExceptionLogListFragment : Fragment() {

    /** The logs listed so far. */
    val logList: MutableList<Any> = ArrayList()

    var presenter: Presenter? = null

    interface Presenter {
        /** Loads the exception logs; refresh starts over, otherwise it goes on after [loaded]. */
        fun loadExceptionLogs(refresh: Boolean, loaded: List<Any>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_device_exception_log_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<PullToRefreshRecyclerView>(R.id.ptr_device_exception_list)
            .setOnRefreshListener(DeviceExceptionRefreshLambda(this))
        view.findViewById<View>(R.id.no_message).visibility = if (logList.isEmpty()) View.VISIBLE else View.GONE
    }
}
