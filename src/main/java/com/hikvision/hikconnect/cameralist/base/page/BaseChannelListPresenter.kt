package com.hikvision.hikconnect.cameralist.base.page

import android.app.Activity
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.ys.devicemgr.DeviceManager
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import unnamed.DeviceInfoInterface
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.LoginRequest

/**
 * The presenter of a channel list page: builds the rows of the list from the devices and holds
 * the rules of the page. Subclasses change the rules and filter the devices.
 */
open class BaseChannelListPresenter(view: BaseChannelListContract.View) : BaseChannelListContract.Presenter {

    private val pageView: BaseChannelListContract.View = view

    /** Rows added by the last [buildDataList]. */
    private var rowCount = 0

    /** The last device load succeeded. */
    var isDeviceLoadSuccess = false
        private set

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
        rowCount = 0
        for (device in currentDeviceList) {
            if (!isShowEmptyDevice() && channelsOfDevice(device).isEmpty()) {
                continue
            }
            rows.add(device)
            rowCount++
        }
    }

    override fun isEditMode(): Boolean = false

    override fun isSelectable(): Boolean = false

    override fun maxSelectNum(): Int = Int.MAX_VALUE

    override fun isShowEmptyDevice(): Boolean = true

    override fun isShowHiddenDevice(): Boolean = false

    override fun isSelectAllowed(): Boolean = true

    override fun isSelectable(iDeviceInfo: IDeviceInfo): Boolean = isSelectable()

    override fun hasListContent(): Boolean = rowCount > 0

    override fun setDeviceLoadSuccess(success: Boolean) {
        isDeviceLoadSuccess = success
    }

    /** A base page shows no visitor login entry (visitor_login_tv); the home pages do. */
    override fun isVisitorLoginEnabled(): Boolean = false

    /**
     * Signs in as a visitor at the account server: an accepted sign-in is kept as a visitor's account and the
     * page loads the account's devices again, signed in; a refusal shows the server's message.
     */
    override fun visitorLogin() {
        val request = LoginRequest(null, null, null, null, visitor = true)
        request.mExecutor.execute(LoginRequest.LoginRunner(request, object : AsyncListener<LoginRespV3, YSNetSDKException>() {
            override fun onResult(result: LoginRespV3?, from: From) {
                DeviceManager.getListLoader<Any, Any>().loadDevice()
            }

            override fun onError(error: YSNetSDKException) {
                if (error.resultDes.isNullOrEmpty()) pageView.showLoginError(error.errorCode)
                else pageView.showToast("${error.resultDes} (${error.errorCode})")
            }
        }))
    }

    /** The tree has no page that adds a local device, so the pages keep its entry (add_local_device_tv) hidden. */
    override fun addLocalDevice(activity: Activity) {
    }

    override fun getChannelItems(): List<*> {
        val rows = ArrayList<Any>()
        buildDataList(rows, DeviceManager.getDevice().map { it.deviceInfoEx })
        return rows
    }

    override fun getDevicePosition(deviceId: String, data: List<*>): Int =
        data.indexOfFirst { (it as? IDeviceInfo)?.deviceID == deviceId }.coerceAtLeast(0)

    /** The rows of a base page read the device store when drawn, so there is nothing to read again. */
    override fun refreshDeviceStatus() {
    }

    /** Until a device list load has succeeded, the page loads the list (it hears it as a device-loader listener). */
    override fun refreshOnIdle() {
        if (!isDeviceLoadSuccess) {
            DeviceManager.getListLoader<Any, Any>().loadDevice()
        }
        refreshDeviceStatus()
    }
}
