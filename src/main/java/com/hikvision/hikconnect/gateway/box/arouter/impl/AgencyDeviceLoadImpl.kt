/*
 * Implements the sub-device load provider on top of the shared AgencyDeviceListManager, which
 * holds the listener list and the single pending list request. refreshDeviceList replaces any
 * pending request with a new fetch that runs on the io scheduler. The result is handed to the
 * manager on the main thread. removeListener also cancels the pending request. getBoxDevices
 * filters the stored sub-devices against the devices that DeviceManager has loaded.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.gateway.box.http.request.AgencyDeviceInfoParam
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.ys.devicemgr.DeviceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AgencyDeviceCleaner
import unnamed.AgencyDeviceListManager
import unnamed.AgencyDeviceListQuery
import unnamed.AgencyDeviceListener
import unnamed.DeviceCacheCleaner

@Route(path = "/gateway/box/deviceLoad")
internal class AgencyDeviceLoadImpl : IAgencyDeviceLoadApi {

    /**
     * Does nothing; all state lives in AgencyDeviceListManager.
     */
    override fun init(context: Context?) {

    }

    override fun getBoxDevices(): List<DeviceInfoEx> {
        val localDevices = AgencyDeviceListQuery().local() as List<AgencyDeviceInfo>?
        val retList = mutableListOf<DeviceInfoEx>()

        val loadDevice = DeviceManager.getDevice()
        // A null local result leaves retList empty. A sub-device is kept only if its boxSerial
        // matches a loaded device; one whose gateway serial is not among them is dropped.
        localDevices?.forEach { agencyDeviceInfo ->
            // 只保留所属网关在已加载设备中的子设备
            if (loadDevice.any { device -> device.deviceSerial == agencyDeviceInfo.boxSerial }) {
                retList.add(agencyDeviceInfo.agencyDeviceInfoEx)
            }
        }

        return retList
    }

    override fun refreshDeviceList() {
        // 取消未完成的请求后重新拉取子设备列表
        val disposable = AgencyDeviceListManager.disposable
        if (disposable != null && !disposable.isDisposed) {
            AgencyDeviceListManager.disposable?.dispose()
        }
        // The subscription is stored so that the next refresh or removeListener can dispose it.
        AgencyDeviceListManager.disposable = AgencyDeviceListManager.agencyServiceApi
            .getAgencyDeviceList(AgencyDeviceInfoParam())
            .asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AgencyDeviceListManager::onDeviceListLoaded, AgencyDeviceListManager::onDeviceListError)
    }

    override fun removeListener(listener: AgencyDeviceListener) {
        // Removing any listener disposes the shared pending request, even if other listeners are
        // still registered.
        AgencyDeviceListManager.listeners.remove(listener)
        val disposable = AgencyDeviceListManager.disposable
        if (disposable != null && !disposable.isDisposed) {
            AgencyDeviceListManager.disposable?.dispose()
            AgencyDeviceListManager.disposable = null
        }
    }

    override fun addListener(listener: AgencyDeviceListener) {
        // The contains check keeps each listener in the list only once.
        if (!AgencyDeviceListManager.listeners.contains(listener)) {
            AgencyDeviceListManager.listeners.add(listener)
        }
    }

    override fun clearDevice() {
        // Clears the stored agency devices first, then the device cache.
        AgencyDeviceCleaner().local()

        DeviceCacheCleaner().local()
    }

}
