package unnamed

import android.view.View
import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity

/** "Clear data" on the traffic statistics screen: zeroes every counter and shows them again. */
class ClearDataClickListener(private val activity: DataStatisticsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        FlowStatistics.getInstance().clear()
        DataStatisticsActivity.refreshStatistics(activity)
    }
}
