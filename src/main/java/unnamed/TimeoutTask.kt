package unnamed

import com.hikvision.hikconnect.add.search.SerialNumSearchActivity
import java.util.TimerTask

/** Ends the wait of the search page's device-online poll when its time is up. */
class TimeoutTask(private val task: SerialNumSearchActivity.DeviceOnlineTask) : TimerTask() {
    override fun run() {
        task.running = false
    }
}
