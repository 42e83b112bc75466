package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo

/** Told when the panel took an output's new settings. */
interface OutputUpdateCallback {
    fun onOutputUpdated(info: OutputInfo)
}
