package com.hikvision.hikconnect.cameralist.arouter

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity
import com.hikvision.hikconnect.routertemp.api.arouter.cameralist.DeviceListService
import com.hikvision.hikconnect.sdk.eventbus.SetRefreshingChannelListViewEvent
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.ys.devicemgr.DeviceManager
import org.greenrobot.eventbus.EventBus
import unnamed.ChannelListCache
import unnamed.CollectionLineManager

/**
 * The device list for other modules: what its cards show of a device (supplement-light mode per channel,
 * a cloud switch's CPU and memory use), its refresh, its channel picker and its favourite groups' sizes.
 */
@Route(path = "/cameralist/deviceList/service")
class DeviceListServiceImpl : DeviceListService {

    override fun init(context: Context?) {
    }

    /** The home list reloads its devices. */
    override fun refreshDeviceList() {
        EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
    }

    /** The channel picker, for a result to [fragment], with the channels of [deviceIds] checked. */
    override fun openDeviceSelector(
        context: Context,
        fragment: Fragment,
        selectedId: Any?,
        deviceIds: ArrayList<String>,
        targetId: Any?,
        requestCode: Int
    ) {
        val checked = ArrayList<SimpleDeviceCameraPair>()
        deviceIds.forEach { serial ->
            DeviceManager.getCameraInfoIgnoreSignal(serial).forEach { checked.add(SimpleDeviceCameraPair(serial, it.channelNo)) }
        }
        val intent = Intent(context, CollectionLineChannelListActivity::class.java)
            .putParcelableArrayListExtra("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST", checked)
            .putExtra("com.hikvision.hikconnectEXTRA_LIST_TYPE", false)
        fragment.startActivityForResult(intent, requestCode)
    }

    /** The cloud switch [sortBy] (its serial) uses [sortOrder] % CPU and [targetId] % memory: its card shows them. */
    override fun setDeviceSort(sortBy: String, sortOrder: Int, targetId: Int) {
        ChannelListCache.switchUsages[sortBy] = Pair(sortOrder, targetId)
    }

    /** The number of devices in the favourite group [groupId]; null when there is no such group. */
    override fun getDeviceCount(groupId: String): Int? =
        CollectionLineManager.getInstance().favorites.firstOrNull { it.id.toString() == groupId }
            ?.favoriteItemList?.map { it.deviceSerial }?.distinct()?.size

    /** Channel [displayType] of [deviceSerial] now has the supplement-light mode [deviceName]: its card shows it. */
    override fun showDeviceDetail(deviceSerial: String, displayType: Int, deviceName: String) {
        ChannelListCache.supplementLightModes["$deviceSerial-$displayType"] = deviceName
    }
}
