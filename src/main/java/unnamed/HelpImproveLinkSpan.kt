/*
 * A clickable span for the help-improve dialog's text that draws the link underlined in color c14
 * and passes each tap to the dialog's static onLinkClick.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.hikvision.hikconnect.localmgt.about.compliance.HelpImproveHCDialog

class HelpImproveLinkSpan(private val ui: HelpImproveHCDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        HelpImproveHCDialog.onLinkClick(ui)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The color is read from the dialog's resources, so the span needs the dialog it was built
        // with.
        ds.color = ui.resources.getColor(R.color.c14)
        ds.isUnderlineText = true
    }
}
