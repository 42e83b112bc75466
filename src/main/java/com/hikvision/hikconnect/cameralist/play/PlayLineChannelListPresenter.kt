/*
 * Filters the device list before the shared base presenter builds its play-list data, and fixes
 * that presenter's list options: no edit mode, and no empty or hidden devices. Selection is driven
 * by three mutable fields that callers may set before the list is built. Cloud-host devices are
 * kept only when they are first-generation cloud boxes and the view reports the cloud box as not
 * hidden. All other devices pass through unchanged.
 */
package com.hikvision.hikconnect.cameralist.play

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import unnamed.DeviceInfoInterface

// 主实现类，负责内容的填充、展示，维护Model
class PlayLineChannelListPresenter(val view: PlayLineChannelListContract.View) :
    BaseChannelListPresenter(view),
    BaseChannelListContract.Presenter {

    override fun buildDataList(dataList: List<Any>, currentDeviceList: List<DeviceInfoInterface>) {
        //播放列表过滤掉 云盒子/隐藏的 云盒子
        val mCurrentDeviceList = ArrayList<DeviceInfoInterface>()
        for (iDeviceInfo in currentDeviceList) {
            //已添加的云盒子
            if (iDeviceInfo.enumModel === DeviceModel.CLOUD_HOST) {
                //Y1(X1) 且 没有隐藏过该设备 则显示
                if (DeviceModel.isFirstGenerationCloudBox(iDeviceInfo) && !view.isCloudBoxHidden()) {
                    mCurrentDeviceList.add(iDeviceInfo)
                }
            } else {
                mCurrentDeviceList.add(iDeviceInfo)
            }
        }
        // The base builder receives the filtered copy, so the caller's list is never modified.
        super.buildDataList(dataList, mCurrentDeviceList)
    }

    override fun isEditMode() = false

    override fun isSelectable() = selectable

    override fun maxSelectNum() = maxSelectCount

    override fun isShowEmptyDevice() = false

    override fun isShowHiddenDevice() = false

    override fun isSelectAllowed() = selectAllowed

    /**
     * Callers can overwrite this value and the two fields below; the overrides above read them
     * each time they are called.
     */
    var selectable = true

    /**
     * 是否可选
     */
    var selectAllowed = true

    /**
     * 最大可选个数
     */
    var maxSelectCount = 256

    /**
     * 判断是否有播放权限
     */
    fun hasPlayPermission(iDeviceInfo: DeviceInfoInterface): Boolean {
        // Only a shared DeviceInfoEx can be refused; any other implementation, or a device that is
        // not shared, counts as having permission.
        if (iDeviceInfo is DeviceInfoEx) {
            iDeviceInfo.apply {
                return if (isShared) {
                    // A shared device with an empty cameraInfos list yields false.
                    cameraInfos.any { it.remotePlayPermission == 1 }
                } else true
            }
        }
        return true
    }
}
