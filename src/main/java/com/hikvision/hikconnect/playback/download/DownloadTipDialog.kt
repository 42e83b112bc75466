package com.hikvision.hikconnect.playback.download

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import unnamed.GuideSettings
import unnamed.R

/** The first-time tip of the download page: how to pick the span; "don't show again" turns it off. */
class DownloadTipDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.playback_download_tip)
            .setPositiveButton(R.string.hc_public_ok) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(R.string.playback_download_tip_never) { dialog, _ ->
                GuideSettings.SHOW_DOWNLOAD_TIP.set(false)
                dialog.dismiss()
            }
            .create()
}
