/*
 * Handles actions on event message rows for the given fragment. A click only logs a button event.
 * Read and delete look up the row's alarm log in the fragment's adapter and pass its ID to the
 * presenter or to the fragment.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.base.BaseMessageAdapter
import com.hikvision.hikconnect.msg.page.event.EventMessageListFragment

class EventMessageClickListener(val fragment: EventMessageListFragment) : BaseMessageAdapter.OnMessageItemListener {

    override fun onItemClick(view: View, position: Int) {
        CommonHelpers.logAppButtonWithLabel(160001, "hc")
    }

    override fun onItemRead(position: Int) {
        val adapter = fragment.adapter
        // If the adapter or its list is missing, the item is null and nothing happens.
        val entity = adapter?.dataList?.get(position)
        val item = entity as AlarmLogInfoEx?
        if (item != null) {
            fragment.presenter?.readAlarmLogs(item.alarmLogId)
        }
    }

    override fun onItemDelete(view: View, position: Int) {
        val adapter = fragment.adapter
        val entity = adapter?.dataList?.get(position)
        val item = entity as AlarmLogInfoEx?
        if (item != null) {
            fragment.deleteAlarmLogs(arrayOf(item.alarmLogId))
        }
    }
}
