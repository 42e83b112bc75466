package com.hikvision.hikconnect.cameralist.base.page

import android.app.Activity
import android.view.ViewGroup
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import unnamed.ICameraInfo
import unnamed.IDeviceInfo

/** The channel list pages and their presenters. */
interface BaseChannelListContract {

    /** A channel list page. */
    interface View {
        /** The pull-to-refresh view that holds the list, null before the page has its views. */
        fun getRefreshView(): PullToRefreshBase<*>?

        /** The refresh layout the page drives: its pull-to-refresh view. */
        fun getRefreshLayout(): PullToRefreshBase<*>? = getRefreshView()

        /** The layout that holds the list. */
        fun getCameraListLayout(): ViewGroup

        /** The group shown or hidden with the list: the list layout. */
        fun getPageViewGroup(): ViewGroup? = getCameraListLayout()

        /** Redraws the rows from the current data. */
        fun notifyAdapter()

        /** Asks for the next page of rows. */
        fun requestNextPage()

        /** The page's own refresh of its rows. */
        fun onNoopAction()

        /** A device of the list changed (its row is [index]; [flag] as the sender gives it). */
        fun onDeviceInfoChanged(iDeviceInfo: IDeviceInfo, index: Int, flag: Boolean)

        /** The checked channels (the live list, changes go to the page). */
        fun getCheckCameraList(): MutableList<ICameraInfo>

        /** The channels checked when the page opened. */
        fun getDefaultCheckCameraList(): MutableList<ICameraInfo>

        /** The checked channels changed. */
        fun notifyCheckedChanged()

        fun hideLoadingView()

        fun showUserTransferringDialog()

        fun showLoginError(errorCode: Int)

        /** Shows [text] in a toast. */
        fun showToast(text: CharSequence?)

        fun showTmtDisabledDialog()

        fun openActivityUtils()

        fun showDeviceListState()

        fun observeCameraList()

        /** The device list finished loading. */
        fun onFinish()

        fun refreshPage(post: Boolean)

        fun stopRefreshing()

        /** A refresh of the page was asked for. */
        fun onRefreshRequested()

        /** A reload of the page was asked for. */
        fun onReloadRequested()
    }

    /** The rules a channel list page is built by. */
    interface Presenter {
        /** The list is being edited (rows can be moved or removed). */
        fun isEditMode(): Boolean

        /** Channels can be checked. */
        fun isSelectable(): Boolean

        /** The channels of [iDeviceInfo] can be checked. */
        fun isSelectable(iDeviceInfo: IDeviceInfo): Boolean

        /** The most channels that can be checked at once. */
        fun maxSelectNum(): Int

        /** Devices without channels get a row. */
        fun isShowEmptyDevice(): Boolean

        /** Devices the user has hidden get a row. */
        fun isShowHiddenDevice(): Boolean

        /** Checking is allowed now (a page may block it for a while). */
        fun isSelectAllowed(): Boolean

        /** The list has rows. */
        fun hasListContent(): Boolean

        /** The last device load succeeded ([success]) or failed. */
        fun setDeviceLoadSuccess(success: Boolean)

        /** The page offers a visitor login. */
        fun isVisitorLoginEnabled(): Boolean

        /** Signs in as a visitor. */
        fun visitorLogin()

        /** Opens the adding of a local device. */
        fun addLocalDevice(activity: Activity)

        /** Reads the devices' states again. */
        fun refreshDeviceStatus()

        /** The refresh the page does once the main thread is idle after a resume. */
        fun refreshOnIdle()

        /** The rows of the list, built from the devices in the store. */
        fun getChannelItems(): List<*>

        /** The row of the device [deviceId] in [data], or 0 (the top) when it has none. */
        fun getDevicePosition(deviceId: String, data: List<*>): Int
    }
}
