/*
 * Builds one check box per offered day, ticks those already chosen, and on Save returns a WeekInfo
 * for each ticked day. Days are matched without regard to case and shown in the phone's language
 * when they are one of the seven English names.
 */
package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.WeekInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * The days of the subsystem's weekend exception: the days the panel offers (intent_week_list,
 * "Monday" ...) with those chosen (intent_week_selected_list) ticked; hands the ticked days back
 * as intent_week_selected_list, in the order offered.
 */
class WeekendSelectActivity : BaseActivity() {

    /**
     * Insertion order makes the result follow the offered order; a day offered twice adds two
     * boxes, but only the later one counts.
     */
    private val boxes = LinkedHashMap<String, CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom2_check_list)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.showBackButton()
        titleBar.setTitle(R.string.p03_weekend_title)
        // Entries without a dayOfWeek are dropped, and a missing extra leaves nothing ticked.
        val selected = intent.getParcelableArrayListExtra<WeekInfo>(EXTRA_SELECTED).orEmpty().mapNotNull { it.dayOfWeek }
        // Without an offered list all seven days are shown.
        val days = intent.getStringArrayListExtra(EXTRA_WEEK_LIST) ?: WEEK_DAYS
        val list = findViewById<LinearLayout>(R.id.picker_list)
        for (day in days) {
            val box = CheckBox(this)
            box.text = dayName(day)
            // "monday" in the selection ticks "Monday".
            box.isChecked = selected.any { it.equals(day, ignoreCase = true) }
            list.addView(box)
            boxes[day] = box
        }
        findViewById<Button>(R.id.picker_save).setOnClickListener {
            val result = ArrayList<WeekInfo>()
            // Each returned day keeps the spelling of the offered list.
            boxes.forEach { (day, box) -> if (box.isChecked) result.add(WeekInfo().apply { dayOfWeek = day }) }
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_SELECTED, result))
            finish()
        }
    }

    /** The day in the phone's language ("Monday" is Montag in German); another name as it is. */
    private fun dayName(day: String): String {
        val index = WEEK_DAYS.indexOfFirst { it.equals(day, ignoreCase = true) }
        if (index < 0) return day
        // Calendar weeks start on Sunday, so indexes 0 to 5 map to MONDAY to SATURDAY: "Wednesday"
        // is index 2, and MONDAY plus 2 is WEDNESDAY; index 6 is SUNDAY.
        val calendarDay = if (index == 6) Calendar.SUNDAY else Calendar.MONDAY + index
        return DateFormatSymbols.getInstance().weekdays[calendarDay]
    }

    companion object {
        const val EXTRA_WEEK_LIST = "intent_week_list"
        const val EXTRA_SELECTED = "intent_week_selected_list"
        private val WEEK_DAYS = arrayListOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    }
}
