/*
 * Lets the user pick a start and end time of day for a keypad setting and returns them to the
 * caller. onCreate reads the initial pair from the intent under KEY_START_TIME and KEY_END_TIME,
 * shows it, and wires the title bar's save and back buttons. Tapping a time row opens a 24-hour
 * TimePickerDialog seeded from that row's text. The chosen value is written as HH:mm into both the
 * field and the row, and then updateSaveButton runs again. Save checks that the start comes before
 * the end and sends both strings back with RESULT_OK; back finishes with no result.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.hikvision.hikconnect.alarmhost.utils.StringUtils
import com.hikvision.hikconnect.library.view.TitleBar
import unnamed.R

class KeypadTimeSettingActivity: BaseAxiomActivity() {

    companion object {
        const val KEY_START_TIME = "key_start_time"
        const val KEY_END_TIME = "key_end_time"
    }

    /**
     * Current HH:mm values. They start as the intent values when those are non-empty and otherwise
     * change only in the picker callbacks.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * The caller's values, kept only so updateSaveButton can tell whether anything changed.
     */
    private var initialStartTime: String? = null
    private var initialEndTime: String? = null
    private lateinit var saveButton: Button
    /**
     * Each dialog is built on the first tap and reused after that.
     */
    private var startTimePicker: TimePickerDialog? = null
    private var endTimePicker: TimePickerDialog? = null

    fun onSaveClick(v: View) {
        val startTimeList = findViewById<TextView>(R.id.tv_start_time).text.toString()
        val startTimeInfo = StringUtils.parseTime(startTimeList)
        val endTimeList = findViewById<TextView>(R.id.tv_end_time).text.toString()
        val endTimeInfo = StringUtils.parseTime(endTimeList)
        // Converts both displayed times to minutes since midnight so they compare as numbers, e.g.
        // 08:30 gives 510 and 22:00 gives 1320.
        val startTime = startTimeInfo.hour * 60 + startTimeInfo.minute
        val endTime = endTimeInfo.hour * 60 + endTimeInfo.minute
        // Equal times and ranges that would wrap past midnight are both rejected, and the screen
        // stays open.
        if (startTime >= endTime) {
            showToast(R.string.axiom_LEDCFG_Tip)
            return
        }
        val data = Intent()
        // The result carries the fields, not the parsed locals above, which shadow them inside
        // this method.
        data.putExtra(KEY_START_TIME, this.startTime)
        data.putExtra(KEY_END_TIME, this.endTime)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    fun onCancelClick(v: View) {
        finish()
    }

    fun onStartTimeClick(v: View) {
        val startTime = findViewById<TextView>(R.id.tv_start_time).text.toString()
        val isTwentyFourHour = true
        val pair = StringUtils.parseTime(startTime.trim())
        // A new dialog takes the parsed time in its constructor; an existing one is moved to the
        // row's current text with updateTime before it is shown again.
        if (startTimePicker == null) {
            startTimePicker = TimePickerDialog(this, { view, hourOfDay, minute -> onStartTimeSet(view, hourOfDay, minute) },
                    pair.hour, pair.minute, isTwentyFourHour)
        } else {
            startTimePicker?.updateTime(pair.hour, pair.minute)
        }
        startTimePicker?.show()
    }

    fun onEndTimeClick(v: View) {
        val endTime = findViewById<TextView>(R.id.tv_end_time).text.toString()
        val isTwentyFourHour = true
        val pair = StringUtils.parseTime(endTime.trim())
        if (endTimePicker == null) {
            endTimePicker = TimePickerDialog(this, { view, hourOfDay, minute -> onEndTimeSet(view, hourOfDay, minute) },
                    pair.hour, pair.minute, isTwentyFourHour)
        } else {
            endTimePicker?.updateTime(pair.hour, pair.minute)
        }
        endTimePicker?.show()
    }

    private fun onEndTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Zero-pads both parts, so hour 7 and minute 5 become 07:05, the form that onSaveClick
        // parses back.
        endTime = String.format("%02d:%02d", hourOfDay, minute)
        findViewById<TextView>(R.id.tv_end_time).text = endTime
        updateSaveButton()
    }

    private fun onStartTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        startTime = String.format("%02d:%02d", hourOfDay, minute)
        findViewById<TextView>(R.id.tv_start_time).text = startTime
        updateSaveButton()
    }

    fun updateSaveButton() {
        // Save is enabled only when both rows show text and the pair differs from what the caller
        // passed in, so picking the original values again disables it.
        val isInitialTime = startTime == initialStartTime && endTime == initialEndTime
        saveButton.isEnabled = findViewById<TextView>(R.id.tv_start_time).text.toString().isNotEmpty() &&
                findViewById<TextView>(R.id.tv_end_time).text.toString().isNotEmpty() && !isInitialTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keypad_time_setting)
        initialStartTime = intent.getStringExtra(KEY_START_TIME)
        initialEndTime = intent.getStringExtra(KEY_END_TIME)
        findViewById<TitleBar>(R.id.title_bar).setTitleText(R.string.axiom_CloseLEDCFG)
        saveButton = Button(this)
        saveButton.setBackgroundResource(R.drawable.title_save)
        findViewById<TitleBar>(R.id.title_bar).addActionView(saveButton, 0)
        saveButton.setOnClickListener { onSaveClick(it) }
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackButton(titleBar.backDrawable, 0) { onCancelClick(it) }
        if (!initialStartTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_start_time).text = initialStartTime
            startTime = initialStartTime
        }
        if (!initialEndTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_end_time).text = initialEndTime
            endTime = initialEndTime
        }
        findViewById<LinearLayout>(R.id.ly_start_time).setOnClickListener { onStartTimeClick(it) }
        findViewById<LinearLayout>(R.id.ly_end_time).setOnClickListener { onEndTimeClick(it) }
        // Disabled on open, since nothing has been edited yet.
        saveButton.isEnabled = false
    }


}
