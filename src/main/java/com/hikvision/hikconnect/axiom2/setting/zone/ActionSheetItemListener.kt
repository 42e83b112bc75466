package com.hikvision.hikconnect.axiom2.setting.zone

import android.view.View
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import unnamed.OptionItem

/** A choice of the option sheet of a row: its value becomes the row's picked value, then typeChange saves it. */
class ActionSheetItemListener(
    private val option: OptionItem,
    private val options: List<ActionSheetListDialog.ItemInfo>,
    private val typeChange: () -> Unit
) : ActionSheetListDialog.OnActionSheetListListener {

    override fun onActionSheetItemClick(v: View, position: Int, itemInfo: ActionSheetListDialog.ItemInfo) {
        option.selectedValue = options[position].value
        typeChange()
    }
}
