/*
 * Declares the callbacks that drive the push screen: an error state, a full update with cloud
 * items and phones, and a phone-only update, where the phone list may be null.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push

import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.CloudPushInfo

import unnamed.BaseView

class PushContract {
    interface PushView : BaseView {
        fun showLoadError()
        fun showPushInfo(
            cloudPush: CloudPushInfo,
            allPhone: MutableList<MessageSendPhoneAdvancedInfo>?
        )
        fun showPhonePushList(allPhone: MutableList<MessageSendPhoneAdvancedInfo>?)
    }
}
