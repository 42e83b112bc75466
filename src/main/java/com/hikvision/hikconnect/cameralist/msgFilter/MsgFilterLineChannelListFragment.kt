package com.hikvision.hikconnect.cameralist.msgFilter

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelPickerFragment
import unnamed.ICameraInfo
import unnamed.R

/**
 * The channel part of the event message filter: the devices of the account with their channels to check. The
 * filter is of one device, so checking a channel of another device drops the channels checked before.
 */
class MsgFilterLineChannelListFragment : BaseChannelPickerFragment() {

    private val pagePresenter by lazy { BaseChannelListPresenter(this) }

    override fun getPresenter(): BaseChannelListPresenter = pagePresenter

    /** The filter screen has its own Complete button: the list alone. */
    override val layoutId: Int
        get() = R.layout.camera_list_recycler_view_fragment

    override fun onChannelClick(camera: ICameraInfo) {
        if (isCameraChecked(camera)) {
            removeCheckedCamera(camera)
        } else {
            if (getCheckCameraList().any { it.getDeviceSerial() != camera.getDeviceSerial() }) {
                getCheckCameraList().clear()
            }
            getCheckDeviceList().clear()
            updateCheckedCamera(camera)
        }
        notifyCheckedChanged()
    }
}
