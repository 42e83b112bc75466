/*
 * Shows the devices that have health check enabled as a pull-to-refresh list. onViewCreated
 * configures the list and adapter once, hides the more-devices link and puts the list into its
 * refreshing state. refreshHealthDevices rebuilds the entries from DeviceManager's devices plus
 * company names in ServiceDataCache. It replaces the contents of serviceInfos in place, because
 * the adapter was given that same list.
 */
package com.hikvision.hikconnect.convergence.page.service.detail.healthmonitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hikvision.hikconnect.base.frame.BaseFragment
import com.hikvision.hikconnect.convergence.page.service.detail.trust.ServiceInfo
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import unnamed.NormalLoadingLayoutCreator
import unnamed.PullRefreshListener
import unnamed.R
import unnamed.ServiceDataCache
import unnamed.ServiceInfoAdapter

class HealthMonitoringDeviceListFragment : BaseFragment() {
    /**
     * The adapter holds this same list, so it must be changed in place (clear/addAll) and never
     * reassigned, or the adapter would keep showing stale data.
     */
    private val serviceInfos = ArrayList<ServiceInfo>()
    private var adapter: ServiceInfoAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service_device_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.trust_more_device_tv).visibility = View.GONE

        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rv_service_device_list).loadingLayoutCreator = NormalLoadingLayoutCreator()
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rv_service_device_list).mode = IPullToRefresh.Mode.PULL_FROM_START
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rv_service_device_list)?.refreshableView?.layoutManager = LinearLayoutManager(context)
        // serviceInfos is passed by reference, so later changes to it reach the screen once
        // notifyDataSetChanged is called.
        adapter = ServiceInfoAdapter(requireContext(), 2, serviceInfos)
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rv_service_device_list)?.refreshableView?.adapter = adapter
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rv_service_device_list)?.onRefreshListener =  PullRefreshListener(this)
        // The list is marked as refreshing as soon as the view exists, without waiting for a user
        // pull.
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rv_service_device_list)?.isRefreshing = true
    }

    /**
     * Public entry point for reloading; it only delegates to loadHealthDevices.
     */
    fun refreshHealthDevices() {
        loadHealthDevices();
    }


    private fun loadHealthDevices() {
        val deviceList: ArrayList<DeviceInfoExt> = ArrayList()
        // Scans every device known to DeviceManager and keeps only those whose isHealthCheckEnable
        // flag is set.
        for(device in DeviceManager.getDevice()) {
            if(device.deviceInfoEx.isHealthCheckEnable) {
                deviceList.add(device)
            }
        }


        val servicedeviceLists = ArrayList<ServiceInfo>()
        for (deviceInfoEx in deviceList) {
            // Matches by device serial; if no cache entry matches, or the name is null,
            // arcCompanyName stays an empty string.
            val entity: Any? = ServiceDataCache.dataEntities.find { it?.deviceSerial == deviceInfoEx.deviceSerial }
            var arcCompanyName = ""
            var companyName = ""
            arcCompanyName = if (entity == null) "" else (entity as SaasDeviceInfoResp.DataEntity).arcCompanyName ?: ""
            // Repeats the same search as above, so companyName comes from the same cache entry, or
            // is empty when none exists.
            val entity2: Any? = ServiceDataCache.dataEntities.find { it?.deviceSerial == deviceInfoEx.deviceSerial }
            companyName = if (entity2 == null) "" else (entity2 as SaasDeviceInfoResp.DataEntity).companyName ?: ""

            val serviceDeviceList = ServiceInfo().apply {
                this.arcCompanyName = arcCompanyName
                this.companyName = companyName
                // Falls back to the device serial when the device has no name.
                name = deviceInfoEx.deviceInfo.name ?: deviceInfoEx.deviceSerial
                deviceSerial = deviceInfoEx.deviceInfoEx.deviceSerial
                deviceModel = deviceInfoEx.deviceModel
            }
            servicedeviceLists.add(serviceDeviceList)
        }

        // If no device has health check enabled, the list ends up empty and the adapter shows no
        // rows.
        serviceInfos.clear()
        serviceInfos.addAll(servicedeviceLists)
        adapter?.notifyDataSetChanged()
    }
}
