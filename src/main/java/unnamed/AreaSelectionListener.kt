/*
 * Reacts to taps in the list on the area selection page. With request type 4098, the tapped area
 * goes straight back to the caller as the result. Otherwise the tap either confirms the area at
 * once or toggles a pending selection. Afterwards the confirm button is enabled only while an area
 * is selected.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.account.area.AreaSelectionActivity
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem

class AreaSelectionListener(private val activity: AreaSelectionActivity) : AreaListAdapter.OnAreaClickListener {
    override fun onAreaSelected(view: View, areaItem: AreaItem) {
        if (activity.requestType == 4098) {
            val intent = Intent()
            intent.putExtra("key_current_areaitem", areaItem)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            val confirmOnSelect = activity.areaAdapter.confirmOnSelect
            if (confirmOnSelect) {
                activity.selectedArea = areaItem
                val adapter = activity.areaAdapter
                // The adapter is redrawn only when the highlighted item actually changes, which
                // avoids a needless full refresh.
                if (adapter.selectedItem != areaItem) {
                    adapter.selectedItem = areaItem
                    adapter.notifyDataSetChanged()
                }
                activity.onAreaConfirmed(areaItem)
            } else {
                val currentArea = activity.selectedArea
                // Tapping the area that is already selected, matched by id, clears both the
                // adapter highlight and the stored selection, so a second tap toggles it off.
                if (currentArea != null && currentArea.getId() == areaItem.getId()) {
                    activity.areaAdapter.updateSelectedItem(null)
                    activity.selectedArea = null
                } else {
                    activity.selectedArea = areaItem
                    val adapter = activity.areaAdapter
                    if (adapter.selectedItem != areaItem) {
                        adapter.selectedItem = areaItem
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            activity.confirmButton?.setEnabled(activity.selectedArea != null)

        }
    }
}
