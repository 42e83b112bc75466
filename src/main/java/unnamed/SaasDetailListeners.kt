package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.hikvision.hikconnect.convergence.page.detail.SaasMsgDetailActivity

/** A device row's permission box of the detail screen changed: the screen recounts its selection. */
class SaasDeviceItemAction(private val activity: SaasMsgDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.onCheckedChanged()
    }
}

/** The device list's selection changed as a whole: the select-all label follows it. */
class SaasDeviceSelectListener(private val activity: SaasMsgDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.updateSelectAllButton()
    }
}

/** The permission statement link of a message header: opens the statement. */
class AgreementSpanListener(private val activity: SaasMsgDetailActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        ActivityNavigator.openPermissionStatement(activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = activity.resources.getColor(R.color.c14)
        ds.isUnderlineText = true
    }
}
