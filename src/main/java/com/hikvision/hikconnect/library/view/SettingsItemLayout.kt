package com.hikvision.hikconnect.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.hikvision.hikconnect.R

/**
 * A settings row: its title and a switch. The switch shows once the setting is known ([setChecked]); a
 * setting that could not be read shows a retry text instead ([showRetry]). Only a change by the user reaches
 * the listener.
 */
class SettingsItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val titleView = TextView(context)
    val switchView = SwitchCompat(context)
    val retryView = TextView(context)
    var listener: OnSettingsItemListener? = null
    private var settingFromCode = false

    interface OnSettingsItemListener {
        fun onCheckedChanged(isChecked: Boolean)
        fun onRetryClick()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView)
        addView(retryView)
        retryView.setText(R.string.message_setting_retry)
        switchView.visibility = View.GONE
        retryView.visibility = View.GONE
        switchView.setOnCheckedChangeListener { _, isChecked ->
            if (!settingFromCode) listener?.onCheckedChanged(isChecked)
        }
        retryView.setOnClickListener {
            retryView.visibility = View.GONE
            listener?.onRetryClick()
        }
    }

    fun setTitle(resId: Int) = titleView.setText(resId)

    fun setChecked(checked: Boolean) {
        settingFromCode = true
        switchView.isChecked = checked
        settingFromCode = false
        switchView.visibility = View.VISIBLE
        retryView.visibility = View.GONE
    }

    fun showRetry() {
        switchView.visibility = View.GONE
        retryView.visibility = View.VISIBLE
    }
}
