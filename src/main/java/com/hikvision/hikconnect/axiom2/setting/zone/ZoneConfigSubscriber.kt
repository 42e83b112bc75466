package com.hikvision.hikconnect.axiom2.setting.zone

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import unnamed.OptionItem

/**
 * The answer to a zone config change: once the panel took it, the changed config becomes the
 * presenter's and the rows that depend on the changed row are rebuilt. A refusal leaves both as
 * they were (Axiom2Subscriber shows the error).
 */
class ZoneConfigSubscriber(
    private val optionItem: OptionItem?,
    private val zoneConfig: ZoneConfigResp,
    private val presenter: DefendZoneSettingListPresenter,
    private val view: DefendZoneSettingListContract.View
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onNext(t: BaseResponseStatusResp) {
        presenter.zoneConfigResp = zoneConfig
        presenter.refreshOptionList(zoneConfig, optionItem)
        view.dismissWaitingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        view.dismissWaitingDialog()
    }
}
