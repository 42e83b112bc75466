/*
 * Handles the reply to a water leak item save: on success the presenter's item is replaced and the
 * view's options are refreshed, and the waiting dialog is closed when the request finishes.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.WaterLeakItem
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.DefendZoneSettingListView
import unnamed.OptionItem

class WaterLeakItemSaveSubscriber(
    private val optionItem: OptionItem,
    private val presenter: WaterLeakPresenter,
    private val waterLeakItem: WaterLeakItem,
    view: DefendZoneSettingListView
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onNext(t: BaseResponseStatusResp) {
        optionItem.value = optionItem.value ?: ""
        // The presenter takes the submitted item only after the device accepts it, so a failed
        // save leaves its previous values.
        presenter.waterLeakItem = waterLeakItem
        presenter.getView().notifyOptionsChanged()
    }

    override fun onFinish() {
        presenter.getView().dismissWaitingDialog()
    }
}
