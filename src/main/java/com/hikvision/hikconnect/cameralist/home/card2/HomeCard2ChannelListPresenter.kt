package com.hikvision.hikconnect.cameralist.home.card2

import android.content.Context
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import unnamed.CameraCardData
import unnamed.CloudHostItemModel
import unnamed.DeviceCardData
import unnamed.DeviceGroupManager
import unnamed.DeviceInfoInterface
import unnamed.DeviceInfoWrapper
import unnamed.AxproSingleDeviceModel

/**
 * The presenter of the home card list: one card per device, the card kind by the device's model (an
 * alarm panel's title card, or the single panel card when the panel is the account's only device, a
 * cloud box, a router, else a camera's card). It keeps the page's card states: expanded cards, checked
 * devices, the add menu.
 */
class HomeCard2ChannelListPresenter(val view: HomeCard2ChannelListFragment) : BaseChannelListPresenter(view) {

    /** The devices of the last finished load and the group managers that fetch their extra state. */
    class DeviceGroups(val context: Context?) {
        val devices = ArrayList<DeviceInfoExt>()
        /** Slot 1: AX Pro panels, slot 2: intercoms with scenes; true once the slot's manager had its first update. */
        val flags = arrayOfNulls<Boolean>(3)
        val adapters = arrayOfNulls<DeviceGroupManager>(3)
    }

    val deviceStateLazy: Lazy<DeviceGroups> = lazy { DeviceGroups(view.context) }

    /** Expanded cards by device. */
    val expandState = HashMap<String, Boolean>()

    /** Checked devices by [deviceKey]. */
    val checkedStates = HashMap<String, Boolean>()

    val menuItems = ArrayList<ActionSheetListDialog.ItemInfo>()

    var actionSheetDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null

    fun deviceKey(device: DeviceInfoInterface): String = device.deviceSerial

    fun updateExpanded(device: DeviceInfoInterface, expanded: Boolean?) {
        expandState[deviceKey(device)] = expanded == true
    }

    override fun buildDataList(dataList: List<Any>, currentDeviceList: List<DeviceInfoInterface>) {
        @Suppress("UNCHECKED_CAST")
        val rows = dataList as MutableList<Any>
        for (device in currentDeviceList) {
            rows.add(when {
                DeviceModelGroup.AXIOM2.isBelong(device.enumModel) ->
                    if (currentDeviceList.size == 1) AxproSingleDeviceModel(device) else CameraCardData(device, true)
                device.enumModel == DeviceModel.CLOUD_HOST -> CloudHostItemModel(device)
                device.enumModel == DeviceModel.ROUTER -> DeviceInfoWrapper(device)
                else -> DeviceCardData(device)
            })
        }
    }

    override fun hasListContent(): Boolean = view.getAdapter().itemCount > 0

    /** The home list offers the visitor sign-in. */
    override fun isVisitorLoginEnabled(): Boolean = true
}
