/*
 * Presenter for adding wired devices. At construction it captures the view, the context, and the
 * session's user name and wireless-component flag, and it starts an empty list of extension device
 * capabilities.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.bean.AddWiredExtDevCapResp
import unnamed.AppSession
import unnamed.IPresenter

class AddWiredDevicePresenter(view: AddWiredDeviceContract.AddWiredDeviceView,
                              context: Context) : BasePresenter(view), IPresenter {

    private val mView = view
    private val context = context
    private val userName = AppSession.getInstance().userName
    private val hasWirelessComp = AppSession.getInstance().hasWirelessComp

    private val extDevCapList = mutableListOf<AddWiredExtDevCapResp>()
}
