/*
 * Fetches the account's cloud storage cameras on an IO thread, wraps each one as a channel entry
 * and sorts the entries by channel number. On the main thread it then resolves the distinct device
 * serials to locally known devices and passes both lists to the callback. Any failure is logged
 * and reported to the callback as (null, null). The companion helpers carry @JvmStatic, so Java
 * can call them as static methods.
 */
package com.hikvision.hikconnect.convergence.page.service.detail.cloud

import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.model.cloud.CloudChannelInfo
import com.hikvision.hikconnect.sdk.pre.model.cloud.CloudDevice
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.BaseView2
import unnamed.Logger

internal class CloudStorageDeviceListPresenter(view: BaseView2) : BasePresenter(view) {

    /**
     * Loads the account's cloud storage channels (sorted by channel number) and hands them, with the account's
     * devices that hold them (in the order of their first channel), to [callback].
     */
    fun requestCloudDeviceInfo(callback: ((List<*>?, ArrayList<CloudChannelInfo>?) -> Unit)?) {
        addDisposable(Observable.fromCallable {
            val cloudChannelInfoList = ArrayList<CloudChannelInfo>()
            val api = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            // execute() is a blocking call, which subscribeOn(Schedulers.io()) keeps off the main
            // thread. A null data field becomes an empty list, so the callback then receives two
            // empty lists.
            for (camera in api.getCloudStorageCameraList().execute().data.orEmpty()) {
                addCloudChannelInfo(cloudChannelInfoList, CloudChannelInfo(CloudDevice(camera.deviceSerial, camera.channelNo))
                    .apply { cameraInfo = camera })
            }
            // Sorting happens before the device lookup, so the device order below follows the
            // first appearance of each serial in channel-number order.
            cloudChannelInfoList.sortWith(ChannelNoComparator())
            cloudChannelInfoList
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cloudChannelInfoList ->
                val deviceChannelList = cloudChannelInfoList.map { it.cloudDevice.deviceSerial }.distinct()
                    .mapNotNull { DeviceManager.getDevice(it).local() }
                // distinct keeps the first occurrence of each serial, and devices whose local() is
                // null are dropped. The device list can therefore be shorter than the number of
                // distinct serials.
                onDeviceChannelsLoaded(callback, deviceChannelList, cloudChannelInfoList)
            }, { onCloudInfoError(callback, it) }))
    }
    companion object {
        @JvmStatic
        fun onCloudInfoError(callback: ((List<*>?, ArrayList<CloudChannelInfo>?) -> Unit)?, e: Throwable) {
            Logger.error("CloudStorageDeviceListPresenter","requestCloudDeviceInfo failed",e)
            // A (null, null) pair tells the caller that the request failed, unlike the empty lists
            // returned for an empty response; a null callback makes this a log-only path.
            callback?.invoke(null, null)
        }

        @JvmStatic
        fun addCloudChannelInfo(cloudChannelInfoList: ArrayList<CloudChannelInfo>, channelInfo: CloudChannelInfo){
            cloudChannelInfoList.add(channelInfo)
        }

        @JvmStatic
        fun onDeviceChannelsLoaded(callback: ((List<*>?, ArrayList<CloudChannelInfo>?) -> Unit)?,
                                           deviceChannelList: List<*>, cloudChannelInfoList: ArrayList<CloudChannelInfo>){
            callback?.invoke(deviceChannelList, cloudChannelInfoList)
        }
    }
}
