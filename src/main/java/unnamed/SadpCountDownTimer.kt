package unnamed

import android.os.CountDownTimer
import com.hikvision.sadp.Sadp

/**
 * The time window of a SADP search: every [searchInterval] seconds it re-sends the inquiry, and when
 * [millisInFuture] has passed it tells the listener and ends the search.
 */
class SadpCountDownTimer(private val searchInterval: Long, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        SadpSearchHelper.searchCount = Math.round(millisUntilFinished / 1000.0f)
        if (SadpSearchHelper.searchCount > 0 && SadpSearchHelper.searchCount % searchInterval == 0L) {
            Sadp.getInstance().SADP_Clearup()
            Sadp.getInstance().SADP_SendInquiry()
        }
    }

    override fun onFinish() {
        SadpSearchHelper.countDownTimer = null
        SadpSearchHelper.instance.finishSearch()
        SadpSearchHelper.listener?.onSearchFinished()
    }
}
