package unnamed

import androidx.lifecycle.MutableLiveData
import com.hikvision.hikconnect.playui.base.page.WindowMode

/** A play page whose window mode (one or four windows, ...) its buttons can switch. */
interface PlaybackHost {
    val windowModeData: MutableLiveData<WindowMode>
}
