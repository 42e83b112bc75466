/*
 * A clickable span on the Wi-Fi connect failure screen that opens the device reset guide.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.hikvision.hikconnect.add.netconnect.result.NormalWifiConnectFailActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity

class ResetDeviceLinkSpan(val activity: NormalWifiConnectFailActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.intent2activity(HowToResetDeviceAcivity::class.java)
    }

    /**
     * super is not called, so the underline and the color c14 are set only by these two lines.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = ContextCompat.getColor(activity, R.color.c14)
    }

}
