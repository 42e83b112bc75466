/*
 * Shows one number picker bounded by the caller's range, shows each value as a duration, and
 * returns the chosen seconds when Save is pressed. The title follows the time type and is empty
 * for any other type.
 */
package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * Picks a time in seconds (EXTRA_SELECT_TIME within EXTRA_RANGE_MIN..EXTRA_RANGE_MAX) and hands it
 * back as EXTRA_SELECT_TIME. EXTRA_SELECT_TIME_TYPE names the time: 1 and 2 the entry delays, 3 the
 * alarm (sounder) duration, 4 the exit delay, 5 the perimeter delay.
 */
class TimeSelectActivity : BaseActivity() {

    /**
     * Set in onCreate before the save button can read it.
     */
    private lateinit var picker: NumberPicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom2_time_select)
        val type = intent.getIntExtra(EXTRA_SELECT_TIME_TYPE, 0)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.showBackButton()
        // A missing type extra reads as 0, which gives an empty title.
        titleBar.setTitle(when (type) {
            1 -> getString(R.string.entry_delay_format, 1)
            2 -> getString(R.string.entry_delay_format, 2)
            3 -> getString(R.string.p03_time_sounder)
            4 -> getString(R.string.p03_time_exit_delay)
            5 -> getString(R.string.p03_time_perimeter_delay)
            else -> ""
        })
        // without a range from the caller the picker offers 0 to 900 seconds
        val min = intent.getIntExtra(EXTRA_RANGE_MIN, DEFAULT_MIN)
        // A max below min is raised to min, so the picker gets a single value instead of an
        // inverted range: min 30 and max 10 give 30..30.
        val max = intent.getIntExtra(EXTRA_RANGE_MAX, DEFAULT_MAX).coerceAtLeast(min)
        // Without a start value the picker opens at the lowest time.
        val time = intent.getIntExtra(EXTRA_SELECT_TIME, min)
        picker = findViewById(R.id.time_picker)
        picker.minValue = min
        picker.maxValue = max
        // Scrolling stops at the ends instead of jumping from max back to min.
        picker.wrapSelectorWheel = false
        picker.setFormatter { StringUtils.formatDuration(it) }
        // A start outside the range is clamped: 1000 with the default 0..900 shows 900.
        picker.value = time.coerceIn(min, max)
        findViewById<TextView>(R.id.time_range_tv).text =
            getString(R.string.p03_time_range, StringUtils.formatDuration(min), StringUtils.formatDuration(max))
        findViewById<Button>(R.id.picker_save).setOnClickListener {
            // The same key as the input, holding seconds.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECT_TIME, picker.value))
            finish()
        }
    }

    companion object {
        /**
         * OptionManagementPresenter writes these keys as literal strings, so renaming one here
         * breaks that caller.
         */
        const val EXTRA_SELECT_TIME = "com.hikvision.hikconnectEXTRA_SELECT_TIME"
        const val EXTRA_RANGE_MIN = "com.hikvision.hikconnectEXTRA_RANGE_MIN"
        const val EXTRA_RANGE_MAX = "com.hikvision.hikconnectEXTRA_RANGE_MAX"
        const val EXTRA_SELECT_TIME_TYPE = "com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE"
        private const val DEFAULT_MIN = 0
        private const val DEFAULT_MAX = 900
    }
}
