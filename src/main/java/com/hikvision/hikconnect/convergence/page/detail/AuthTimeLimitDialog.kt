/*
 * Bottom sheet that lets the user pick one of five authorization time limits and reports the
 * choice through onTimeSelected. onViewCreated reads the auth type from the fragment arguments and
 * binds each option view to its AuthTimeLimit. A tap on an option forwards the stored type
 * together with the chosen limit, then dismisses the sheet; cancel only dismisses.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AuthTimeLimitDialog : BottomSheetDialogFragment() {

    /**
     * Read from the "auth_type" argument in onViewCreated and echoed back unchanged to the
     * listener; it stays 0 when there are no arguments or no such key.
     */
    private var authType = 0
    /**
     * Must be set by the caller; if it is null, picking a time still dismisses the sheet but
     * reports nothing.
     */
    var onTimeSelected: ((Int, AuthTimeLimit) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_auth_time_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        authType = arguments?.getInt("auth_type", 0) ?: 0
        bindTimeOption(requireView().findViewById(R.id.tv_item_one_hour), AuthTimeLimit.ONE_HOUR)
        bindTimeOption(requireView().findViewById(R.id.tv_item_two_hour), AuthTimeLimit.TWO_HOUR)
        bindTimeOption(requireView().findViewById(R.id.tv_item_four_hour), AuthTimeLimit.FOUR_HOUR)
        bindTimeOption(requireView().findViewById(R.id.tv_item_eight_hour), AuthTimeLimit.EIGHT_HOUR)
        bindTimeOption(requireView().findViewById(R.id.tv_item_permanent), AuthTimeLimit.PERMANENT)
        requireView().findViewById<android.widget.TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick()
        }
    }

    private fun bindTimeOption(view: android.widget.TextView, limit: AuthTimeLimit) {
        // The text shown and the value sent on click come from the same limit, so an option can
        // never report a different limit than its label.
        view.setText(limit.label)
        view.setOnClickListener {
            onTimeItemClick(limit)
        }
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onTimeItemClick(time: AuthTimeLimit) {
        onTimeSelected?.invoke(authType, time)
        dismiss()
    }
}
