package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import com.hikvision.hikconnect.alarmhost.axiom.model.UserPermissionInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CardCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CardListResp

/**
 * The settings of one card (deviceInfo) of the panel deviceSerial: the panel's card capability
 * and the card's permission rows, read by the card requests' listeners.
 */
class CardSettingPresenter(
    val view: CardSettingContract.View,
    val deviceSerial: String?,
    var deviceInfo: CardListResp.Card?
) {
    var cardCapInfo: CardCapResp.Cap? = null
    var cardInfo: CardListResp.Card? = null
    val permissionList = ArrayList<UserPermissionInfo>()

    /** The requests have ended: closes the waiting dialog (done) and shows the permission rows. */
    fun refreshView(done: Boolean) {
        if (done) {
            view.dismissWaitingDialog()
        }
        view.showPermissions(permissionList)
    }

    /** The same as refreshView. */
    fun updateView(done: Boolean) = refreshView(done)
}
