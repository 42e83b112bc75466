/*
 * Holds the device id and the responses the push screen needs, and reloads the advanced phone push
 * configuration when asked. loadPhonePushList shows the waiting dialog, subscribes to the
 * configuration request, then copies the returned phones into phoneList and hands that list to
 * showPhonePushList. The other response fields are public so that the activity and its subscribers
 * can fill and read them.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedListResp
import com.hikvision.hikconnect.axiom2.http.bean.OptionNumberListResp
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.CloudPushInfo

import unnamed.AppSession
import unnamed.IPresenter

/**
 * @description ：推送Presenter
 */
class PushPresenter(val view: PushContract.PushView) : BasePresenter(view), IPresenter {

    var sendCloudResp: SendCloudResp? = null
    var phoneListResp: MessageSendPhoneAdvancedListResp? = null
    var sendCloudCapResp: SendCloudCapResp? = null
    var optionNumberListResp: OptionNumberListResp? = null
    var cloudPush: CloudPushInfo? = null
    /**
     * This is read once when the presenter is built, and the activity uses it for every request it
     * sends.
     */
    val deviceId = AppSession.getInstance().getDeviceId()
    /**
     * This one list instance is cleared and refilled on each reload, and the view is given this
     * same reference.
     */
    val phoneList = ArrayList<MessageSendPhoneAdvancedInfo>()
    fun loadPhonePushList() {
        view.showWaitingDialog()
        val messageSendPhoneAdvancedConfig =
            Axiom2HttpUtil.getMessageSendPhoneAdvancedConfig(deviceId)
        subscribe(messageSendPhoneAdvancedConfig,
            object : Axiom2Subscriber<MessageSendPhoneAdvancedListResp>(view) {
                // This closes the waiting dialog opened at the start of loadPhonePushList.
                override fun dismissLoading() {
                    view.dismissWaitingDialog()
                }

                override fun onNext(t: MessageSendPhoneAdvancedListResp) {
                    phoneListResp = t
                    phoneList.clear()
                    // A response with a null phoneList leaves the list empty, so the view gets an
                    // empty list rather than null.
                    phoneList.addAll(phoneListResp?.phoneList ?: mutableListOf())
                    view.showPhonePushList(phoneList)
                }
            })
    }
}
