/*
 * Counts a device search down in one-second ticks and re-sends the SADP inquiry every
 * searchInterval seconds. When time runs out, it tells the listener and then finishes the search.
 */
package unnamed

import android.os.CountDownTimer

import com.hikvision.sadp.Sadp

class SadpSearchTimer(private val searchInterval: Long, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        SadpSearchHelper.listener?.onSearchFinished()
        SadpSearchHelper.instance.finishSearch()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Rounding absorbs tick jitter, e.g. 24980 ms left gives 25. searchInterval must not be
        // zero, since the modulo would throw.
        SadpSearchHelper.searchCount = Math.round(millisUntilFinished / 1000.0f)
        if ((SadpSearchHelper.searchCount > 0) && (SadpSearchHelper.searchCount % searchInterval == 0L)) {
            AppLogger.logError("SadpSearchHelper", "搜索次數:${SadpSearchHelper.searchCount}")
            Sadp.getInstance().SADP_Clearup()
            Sadp.getInstance().SADP_SendInquiry()
        }
    }
}
