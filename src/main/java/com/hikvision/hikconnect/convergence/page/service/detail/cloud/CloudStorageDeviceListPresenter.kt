package com.hikvision.hikconnect.convergence.page.service.detail.cloud

import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.sdk.pre.model.cloud.CloudChannelInfo
import unnamed.BaseView2
import unnamed.Logger

internal class CloudStorageDeviceListPresenter(view: BaseView2) : BasePresenter(view) {
    companion object {
        /**
         * On failure both lists are passed as null, so callers can treat null as the error signal.
         */
        @JvmStatic
        fun onCloudInfoError(callback: ((List<*>?, ArrayList<CloudChannelInfo>?) -> Unit)?, e: Throwable) {
            Logger.error("CloudStorageDeviceListPresenter","requestCloudDeviceInfo failed",e)
            callback?.invoke(null, null)
        }

        @JvmStatic
        fun addCloudChannelInfo(cloudChannelInfoList: ArrayList<CloudChannelInfo>, channelInfo: CloudChannelInfo){
            cloudChannelInfoList.add(channelInfo)
        }

        /**
         * On success both lists are passed non-null. With a null callback the result is dropped.
         */
        @JvmStatic
        fun onDeviceChannelsLoaded(callback: ((List<*>?, ArrayList<CloudChannelInfo>?) -> Unit)?,
                                           deviceChannelList: List<*>, cloudChannelInfoList: ArrayList<CloudChannelInfo>){
            callback?.invoke(deviceChannelList, cloudChannelInfoList)
        }
    }
}
