package com.hikvision.hikconnect.cameralist.base.page

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import unnamed.DeviceInfoInterface
import unnamed.ICameraInfo

/**
 * The presenter of a channel list page: builds the rows of the list from the devices and holds
 * the rules of the page. Subclasses change the rules and filter the devices.
 */
open class BaseChannelListPresenter(view: BaseChannelListContract.View) : BaseChannelListContract.Presenter {

    private val pageView: BaseChannelListContract.View = view

    /** The channels of [device] in the device store; none for a device of another kind. */
    protected open fun channelsOfDevice(device: DeviceInfoInterface): List<ICameraInfo> {
        return (device as? DeviceInfoEx)?.cameraInfos ?: emptyList()
    }

    /**
     * Adds one row per device of [currentDeviceList] to [dataList], in list order. A device without
     * channels gets a row only when [isShowEmptyDevice]. [dataList] must be mutable.
     */
    open fun buildDataList(dataList: List<Any>, currentDeviceList: List<DeviceInfoInterface>) {
        @Suppress("UNCHECKED_CAST")
        val rows = dataList as MutableList<Any>
        for (device in currentDeviceList) {
            if (!isShowEmptyDevice() && channelsOfDevice(device).isEmpty()) {
                continue
            }
            rows.add(device)
        }
    }

    override fun isEditMode(): Boolean = false

    override fun isSelectable(): Boolean = false

    override fun maxSelectNum(): Int = Int.MAX_VALUE

    override fun isShowEmptyDevice(): Boolean = true

    override fun isShowHiddenDevice(): Boolean = false

    override fun isSelectAllowed(): Boolean = true
}
