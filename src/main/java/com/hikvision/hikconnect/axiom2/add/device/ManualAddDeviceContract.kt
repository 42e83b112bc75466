/*
 * Declares the view callbacks a manual-add presenter uses to show a list of device models, display
 * or hide the chosen model, and clear the model selection.
 */
package com.hikvision.hikconnect.axiom2.add.device

import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import unnamed.BaseView

class ManualAddDeviceContract {

    interface ManualAddDeviceView : BaseView {

        fun showDeviceTypeList(list: List<ActionSheetListDialog.ItemInfo>)
        fun showSubdeviceType(deviceModel: String?, visible: Boolean)
        fun resetDeviceModel(model : ExtDeviceModelEnum?, visible: Boolean)
    }

}
