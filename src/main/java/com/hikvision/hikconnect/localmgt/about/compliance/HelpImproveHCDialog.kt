package com.hikvision.hikconnect.localmgt.about.compliance

import androidx.fragment.app.DialogFragment

/** The "help improve" dialog: its text holds a link (HelpImproveLinkSpan) whose click goes to [onLinkClickListener]. */
class HelpImproveHCDialog : DialogFragment() {

    /** What the link opens; set by the screen that shows the dialog. */
    var onLinkClickListener: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun onLinkClick(dialog: HelpImproveHCDialog) {
            dialog.onLinkClickListener?.invoke()
        }
    }
}
