/*
 * Declares the screen's view contract, which adds to BaseView one call for showing the loaded push
 * items.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.arc

import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import unnamed.BaseView

class ArcPushContract {
    interface View2 : BaseView {
        fun showItems(items: List<PushItemInfo>)
    }
}
