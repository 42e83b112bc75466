package com.hikvision.hikconnect.others

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.ys.devicemgr.DeviceManager
import com.elvoro.iVMS.entity.MemoryChannel
import unnamed.DeviceCacheState
import unnamed.FavoriteItem
import unnamed.ICameraInfo
import unnamed.LocalDeviceManager
import unnamed.LogUtil

/** The camera lists the channel list pages read from the device store. */
object CameraListUtils {

    private const val TAG = "CameraListUtils"

    /** Names the rights of a share (the received-share list's rows). */
    @JvmField
    val permissionHelper = unnamed.SharePermissionHelper

    /** Every stored camera. */
    @JvmStatic
    fun getAllCameraList(): List<CameraInfoExt> = DeviceManager.getCamera()

    /** The account's devices in the device store, as the home list shows them. */
    fun getDeviceList(): List<unnamed.DeviceInfoInterface> = ArrayList(DeviceManager.getDevice().map { it.deviceInfoEx })

    /** The stored cameras that can be checked: those of enabled devices. */
    @JvmStatic
    fun getCheckableCameras(): List<ICameraInfo> =
        getAllCameraList().filter { it.deviceInfoExt?.isEnable == true }.map { it.cameraInfoEx }

    /** Hands the checkable cameras loaded in the background to [callback]. */
    @JvmStatic
    fun onCheckableCameras(callback: (List<ICameraInfo>) -> Unit, list: List<ICameraInfo>) {
        callback(list)
    }

    /** The checkable cameras could not be loaded: the checked cameras stay as they are. */
    @JvmStatic
    fun onCheckableCamerasError(callback: (List<ICameraInfo>) -> Unit, error: Throwable) {
        LogUtil.i(TAG, "checkable cameras not loaded: $error")
    }

    /** The serials of the devices that have checkable cameras, each once. */
    @JvmStatic
    fun getSelectableCameraSerials(): List<String> =
        getCheckableCameras().map { it.deviceSerial }.distinct()

    /** Hands the serials loaded in the background to [callback]. */
    @JvmStatic
    fun onSelectableCameraSerials(callback: (List<*>) -> Unit, list: List<String>) {
        callback(list)
    }

    /** The serials could not be loaded: [callback] is not called. */
    @JvmStatic
    fun onSelectableCameraSerialsError(callback: (List<*>) -> Unit, error: Throwable) {
        LogUtil.i(TAG, "selectable serials not loaded: $error")
    }

    /** [first] and [second] are the same channel: same device, channel number, type and add type. */
    @JvmStatic
    fun isSameCamera(first: ICameraInfo, second: ICameraInfo): Boolean =
        first.deviceId == second.deviceId && first.channelNo == second.channelNo &&
            first.channelType == second.channelType && first.deviceAddType == second.deviceAddType

    /**
     * Unchecks the checked cameras of [view] that are not in [checkable] any more (their device went
     * away or was disabled), then tells the page its checked cameras changed.
     */
    @JvmStatic
    fun keepCheckedCameras(view: BaseChannelListContract.View, checkable: List<ICameraInfo>) {
        view.getCheckCameraList().retainAll { checked -> checkable.any { isSameCamera(it, checked) } }
        view.notifyCheckedChanged()
    }

    /**
     * The favourite channels that still exist: a cloud channel (add type 1) must be in the camera store once it
     * is loaded, a local channel (add type 0) on its stored local device; gateway channels (add type 2) are
     * checked by the caller.
     */
    @JvmStatic
    fun filterFavoriteItems(items: List<FavoriteItem>?): List<FavoriteItem> =
        items.orEmpty().filter { channelExists(it.addType, it.deviceSerial, it.deviceDbId, it.channelType, it.channelNo) }

    /** The remembered live-view channels that still exist, by the same rules as [filterFavoriteItems]. */
    @JvmStatic
    fun filterMemoryChannels(channels: List<MemoryChannel>?): List<MemoryChannel> =
        channels.orEmpty().filter { channelExists(it.addType, it.deviceSerialNo, it.deviceDbId, it.channelType, it.channelNo) }

    private fun channelExists(addType: Int, deviceSerial: String, deviceDbId: Long, channelType: Int, channelNo: Int): Boolean =
        when (addType) {
            0 -> LocalDeviceManager.getInstance().getDeviceById(deviceDbId)?.getCameraInfo(channelType, channelNo) != null
            1 -> !DeviceCacheState.isInitialized() || DeviceManager.getCamera(deviceSerial, channelNo).local() != null
            else -> true
        }
}
