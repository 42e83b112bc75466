package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.HolidayExceptionsInfo
import com.hikvision.hikconnect.axiom2.http.bean.HolidayInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.HolidayAdapter
import unnamed.IsapiDataCache
import unnamed.R
import java.util.Calendar
import java.util.Locale

/**
 * The holidays of the subsystem's holiday exception (those of EXTRA_SUB_SYSTEM_TIME_INFO): a tap on a
 * holiday picks its first and last day, a long press removes it, and holidays are added (switched on)
 * up to the number the panel's time capability allows. Hands the list back as EXTRA_HOLIDAY_CFG_LIST.
 */
class HolidayManagementActivity : BaseActivity() {

    private val holidays = ArrayList<HolidayExceptionsInfo.HolidayItem>()
    private val rows = ArrayList<HolidayInfo>()
    private lateinit var adapter: HolidayAdapter
    private lateinit var addButton: Button

    /** The most holidays the panel takes; null when its capability is not known. */
    private val maxHolidays: Int?
        get() = (IsapiDataCache.cache[SubSysTimeCapabilityResp::class.java.name] as SubSysTimeCapabilityResp?)
            ?.SubSysTimeCap?.HolidayExceptionsCfg?.HolidayCfg?.max

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holiday_management_axiom2_component)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.showBackButton()
        titleBar.setTitle(R.string.p03_holiday_title)
        val info = intent.getSerializableExtra(EXTRA_TIME_INFO) as SubSysTimeInfo?
        info?.HolidayExceptionsCfg?.HolidayCfg?.let { holidays.addAll(it) }
        adapter = HolidayAdapter(this, rows, object : HolidayAdapter.HolidayClickListener {
            override fun onHolidayClick(holiday: HolidayInfo) = pickDays(holiday.item)
        }, object : HolidayAdapter.HolidayLongClickListener {
            override fun onHolidayLongClick(holiday: HolidayInfo) {
                holidays.remove(holiday.item)
                showHolidays()
            }
        })
        val list = findViewById<RecyclerView>(R.id.holiday_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        addButton = findViewById(R.id.picker_add)
        addButton.setOnClickListener { addHoliday() }
        findViewById<Button>(R.id.picker_save).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_HOLIDAY_LIST, holidays))
            finish()
        }
        showHolidays()
    }

    private fun showHolidays() {
        rows.clear()
        holidays.forEach { rows.add(HolidayInfo(it)) }
        adapter.notifyDataSetChanged()
        val max = maxHolidays
        addButton.visibility = if (max == null || holidays.size < max) View.VISIBLE else View.GONE
    }

    /** A new holiday of today, switched on, numbered after the last one; then its days are picked. */
    private fun addHoliday() {
        val today = format(Calendar.getInstance())
        val holiday = HolidayExceptionsInfo.HolidayItem().apply {
            id = (holidays.mapNotNull { it.id }.maxOrNull() ?: 0) + 1
            enabled = true
            beginDate = today
            endDate = today
        }
        holidays.add(holiday)
        showHolidays()
        pickDays(holiday)
    }

    /** Picks the first day, then the last day (not before the first). */
    private fun pickDays(holiday: HolidayExceptionsInfo.HolidayItem) {
        pickDate(holiday.beginDate) { begin ->
            holiday.beginDate = begin
            if (holiday.endDate.orEmpty() < begin) holiday.endDate = begin
            showHolidays()
            pickDate(holiday.endDate) { end ->
                holiday.endDate = if (end < begin) begin else end
                showHolidays()
            }
        }
    }

    private fun pickDate(date: String?, onPicked: (String) -> Unit) {
        val calendar = parse(date)
        DatePickerDialog(this, { _, year, month, day ->
            val picked = Calendar.getInstance()
            picked.set(year, month, day)
            onPicked(format(picked))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    companion object {
        const val EXTRA_TIME_INFO = "EXTRA_SUB_SYSTEM_TIME_INFO"
        const val EXTRA_HOLIDAY_LIST = "EXTRA_HOLIDAY_CFG_LIST"

        /** A day as the panel writes it, "yyyy-MM-dd". */
        fun format(calendar: Calendar): String = String.format(Locale.US, "%04d-%02d-%02d",
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

        /** The day of a "yyyy-MM-dd" text; today when it is missing or not such a day. */
        fun parse(date: String?): Calendar {
            val calendar = Calendar.getInstance()
            val parts = date.orEmpty().split("-").map { it.trim().toIntOrNull() }
            if (parts.size == 3 && parts.all { it != null }) {
                calendar.set(parts[0]!!, parts[1]!! - 1, parts[2]!!)
            }
            return calendar
        }
    }
}
