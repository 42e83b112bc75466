/*
 * Turns a span of text into a link to the how-to-reset screen. Tapping logs a button event and
 * opens that activity, and the span is drawn underlined in the c14 color.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.hikvision.hikconnect.add.netconnect.result.IpcApNetConfigFailActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity

import androidx.core.content.ContextCompat

class ResetDeviceSpan(private val activity: IpcApNetConfigFailActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        AppHelpers.logAppButtonEvent(activity, 170054)
        activity.intent2activity(HowToResetDeviceAcivity::class.java)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = ContextCompat.getColor(activity, R.color.c14)
    }

}
