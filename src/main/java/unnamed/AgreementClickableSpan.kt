/*
 * Makes agreement text clickable, passing clicks to AgreementFragment.onAgreementLinkClick and
 * drawing the link underlined in the fragment's c14 colour.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.hikvision.hikconnect.account.policy.AgreementFragment

class AgreementClickableSpan(val fragment: AgreementFragment) : ClickableSpan() {
    override fun onClick(view: View) {
        AgreementFragment.onAgreementLinkClick(fragment)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the default link style first, so the two lines after it override
        // that colour and underline.
        super.updateDrawState(ds)
        ds.color = fragment.resources.getColor(R.color.c14)
        ds.isUnderlineText = true
    }
}
