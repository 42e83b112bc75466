package com.hikvision.hikconnect.axiom2.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.add.qrcode.activity.QrCodeCaptureActivity
import unnamed.DeviceAdapter
import unnamed.R

/**
 * The external devices page of the panel's main screen. Its header (the panel's name and "add
 * device") is shown to a user who may configure the panel; a tap on a device opens its status.
 */
class DeviceFragment : BaseMainFragment() {

    var deviceAdapter: DeviceAdapter? = null
    var recyclerView: RecyclerView? = null
    lateinit var headerView: View
    var headerAttached = false
    var nameText: TextView? = null

    /** How the screen shows the panel (Axiom2MainContract.View.getDisplayMode); 1 shows the header to every user of a panel no installer manages. */
    var viewMode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headerView = layoutInflater.inflate(R.layout.header_axiom2_main_device_p03, null)
        nameText = headerView.findViewById(R.id.tv_device_name)
        headerView.findViewById<View>(R.id.tv_add_device).setOnClickListener {
            startActivity(Intent(requireContext(), QrCodeCaptureActivity::class.java))
        }
        viewMode = mainView?.getDisplayMode() ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_axiom2_main_device_p03, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = deviceAdapter
        }
        view.findViewById<View>(R.id.iv_sort).setOnClickListener { host?.sortDevices() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    companion object {
        /** A tap on the device at [position] opens its status (or settings) screen. */
        fun onDeviceItemClick(fragment: DeviceFragment, adapter: DeviceAdapter, view: View, position: Int) {
            fragment.host?.presenter?.openDeviceSetting(position)
        }
    }
}
