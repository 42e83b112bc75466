/*
 * Handles the result of the output subsystem multi-select dialog. It collects the ids of checked
 * items and leaves out the select-all row. If fewer than minSelectCount ids are selected, it shows
 * a toast. Otherwise it saves a copy of the output info with the new subsystem list through the
 * presenter, which receives the callback. A null or empty item list does nothing.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.extdev.extset.ExtDevSettingListPresenter
import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo
import com.hikvision.hikconnect.axiom2.widget.MultiSelectDialog

/**
 * 设置输出子系统监听器。
 */
class SubSystemSelectListener(
    private val minSelectCount: Int,
    private val presenter: ExtDevSettingListPresenter,
    private val outputInfo: OutputInfo,
    private val callback: OutputUpdateCallback
) : MultiSelectDialog.OnSelectListener {
    override fun onItemsSelected(items: List<MultiSelectDialog.ItemInfo>?) {
        if (items != null && items.isNotEmpty()) {
            val selectedIds = ArrayList<Int>()
            for (item in items) {
                // Example: with minSelectCount 1 and items [select-all checked, id 2 unchecked],
                // selectedIds stays empty and only the toast appears.
                if (item.checked && !item.isSelectAll) {
                    selectedIds.add(item.id)
                }
            }
            if (selectedIds.size < minSelectCount) {
                presenter.view.showToast(presenter.formatString(R.string.ax2_select_least_format, minSelectCount))
            } else {
                // subSystem is changed on the copy, not on the outputInfo this listener holds.
                val newOutputInfo = outputInfo.copy()
                newOutputInfo.subSystem = selectedIds
                presenter.saveOutputInfo(newOutputInfo,callback)
            }
        }
    }

}
