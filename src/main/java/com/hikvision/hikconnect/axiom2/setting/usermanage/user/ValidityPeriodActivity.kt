/*
 * Lets the user pick a validity window as a start hour and an end hour, shown as "yyyy/MM/dd HH"
 * text, and returns both strings to the caller. onCreate reads the initial strings and an hour
 * limit from the intent, then builds one month/day/hour picker that both fields share.
 * showTimePicker records which field is being edited and preselects its current value.
 * onOptionsSelect writes a full date into the fields, chooses the year from today's date, and
 * moves the end a year forward when it would not fall after the start. onSaveClicked checks the
 * limit again and, only if both strings parse, sets RESULT_OK with them and finishes.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.date.DateMDHPickerBuilder
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import unnamed.CommonHelpers
import unnamed.AxproLogUtil
import unnamed.R

/**
 * Implements OnOptionsSelectListener itself, so every confirmed picker selection arrives in this
 * activity's onOptionsSelect, whichever field opened the picker.
 */
class ValidityPeriodActivity : BaseActivity(), OnOptionsSelectListener {


    /**
     * One picker instance serves both fields. It stays null if the builder had no options when
     * onCreate ran.
     */
    private var timePicker : OptionsPickerView<String>? = null

    /**
     * Holds the picker options and the three linked item lists. It is built once in onCreate and
     * kept while it stays non-null.
     */
    private var pickerBuilder : DateMDHPickerBuilder? = null

    /**
     * The TextView that last opened the picker. onOptionsSelect compares it with tv_start_time to
     * decide which field a selection belongs to, so it must be set before show() is called.
     */
    private var selectedTimeView : TextView? = null



    /**
     * Starts as the string from the intent and is overwritten with the displayed text when saving;
     * this is the value sent back in the result.
     */
    var startTime : String? = null

    var endTime : String? = null

    /**
     * Longest allowed span in hours. The checks compare the span in seconds with this value times
     * 3600, and the warning shows the value divided by 24 as days. Example: 720 allows 2,592,000
     * seconds and the message gets 30.
     */
    private var maxValidTime : Int? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.actvity_validity_period)

        startTime = intent.getStringExtra("temporary_start_time")

        endTime = intent.getStringExtra("temporary_end_time")

        // getIntExtra returns 0 when the extra is absent, so after this line the field is never
        // null and every ?.let on it runs.
        maxValidTime = intent.getIntExtra("temporary_max_valid_time", 0)

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.saas_detail_period)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        // Both fields are expected to arrive filled from the intent, because showTimePicker does
        // not open the picker on an empty field.
        startTime?.let {
            findViewById<TextView>(R.id.tv_start_time).text = it
        }

        endTime?.let {
            findViewById<TextView>(R.id.tv_end_time).text = it
        }

        if (pickerBuilder == null) {
            val builder = DateMDHPickerBuilder()
            // Options are created only when the builder has none. The confirm and cancel labels
            // come from this activity's resources.
            if (builder.pickerOptions == null) {
                val options = PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS)
                builder.pickerOptions = options
                options.context = this
                options.textContentConfirm = getString(R.string.hc_public_ok)
                options.textContentCancel = getString(R.string.hc_public_cancel)
            }

            // Month labels run from 1 to 12, so picker index 0 is January; onOptionsSelect adds 1
            // to turn the index back into a month number.
            val months = Array(12) { StringUtils.formatNumber(it + 1) }

            val monthItems = ArrayList<String>()
            val dayItems = ArrayList<ArrayList<String>>()
            val hourItems = ArrayList<ArrayList<ArrayList<String>>>()
            builder.options1Items = monthItems
            builder.options2Items = dayItems
            builder.options3Items = hourItems

            // For month i, dayItems[i] lists its days and hourItems[i][d] lists the hours of day
            // d. Every month index therefore has a matching day list, and every day has a matching
            // hour list.
            for (i in 0 until 12) {
                val dayList = ArrayList<String>()
                val hourLists = ArrayList<ArrayList<String>>()
                monthItems.add(months[i])
                // 二月按29天，四、六、九、十一月为30天
                val dayCount = if (i == 1) 29 else if (i == 3 || i == 5 || i == 8 || i == 10) 30 else 31
                for (day in 1..dayCount) {
                    dayList.add(day.toString())
                    val hourList = ArrayList<String>()
                    // Hours run 0 to 23, so the hour index equals the hour value. showTimePicker
                    // and onOptionsSelect rely on this and never add 1 to it, unlike month and
                    // day.
                    for (hour in 0 until 24) {
                        hourList.add(hour.toString())
                    }
                    hourLists.add(hourList)
                }
                dayItems.add(dayList)
                hourItems.add(hourLists)
            }

            // Makes onOptionsSelect receive the selected month, day and hour indices.
            builder.pickerOptions?.optionsSelectListener = this
            pickerBuilder = builder
        }

        // The picker is made here from the stored builder. If pickerOptions were null, timePicker
        // stays null and clicks on the time rows only record the target view.
        val builder = pickerBuilder
        var picker : OptionsPickerView<String>? = null
        if (builder != null) {
            val options = builder.pickerOptions
            if (options != null) {
                // 设置三级联动效果
                val pickerView = OptionsPickerView<String>(options)
                // 联动效果 绑定数据源
                pickerView.setPicker(builder.options1Items, builder.options2Items, builder.options3Items)
                picker = pickerView
            }
        }
        timePicker = picker

        findViewById<LinearLayout>(R.id.ly_start_time).setOnClickListener {

            onStartTimeClicked(it)
        }

        findViewById<LinearLayout>(R.id.ly_end_time).setOnClickListener {

            onEndTimeClicked(it)
        }

        findViewById<TextView>(R.id.tv_save_date).setOnClickListener {

            onSaveClicked(it)
        }
    }


    /**
     * The click handlers ignore the clicked view and always pass the fixed start or end TextView,
     * so selectedTimeView matches the reference check in onOptionsSelect.
     */
    fun onStartTimeClicked(view: View) {

        val startView = findViewById<TextView>(R.id.tv_start_time)

        showTimePicker(startView)
    }

    fun onEndTimeClicked(view: View) {

        val endView = findViewById<TextView>(R.id.tv_end_time)

        showTimePicker(endView)
    }

    /**
     * Reads the shown strings rather than the picker state, so only text already written by
     * onOptionsSelect or passed in through the intent is returned.
     */
    fun onSaveClicked(view: View) {

        startTime = findViewById<TextView>(R.id.tv_start_time).text.toString()

        endTime = findViewById<TextView>(R.id.tv_end_time).text.toString()

        var startMills = 0L

        val startTimeStr = findViewById<TextView>(R.id.tv_start_time).text.toString()

        try {
            // Parses with the default locale. A string that fails to parse throws ParseException,
            // which is caught, so the millis stay at 0.
            val startDate : Date? = SimpleDateFormat("yyyy/MM/dd HH").parse(startTimeStr)
            startMills = startDate?.time ?: 0L
            AxproLogUtil.log("date", "format end Time:$startMills")
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var endMills = 0L

        val endTimeStr = findViewById<TextView>(R.id.tv_end_time).text.toString()

        try {
            val endDate : Date? = SimpleDateFormat("yyyy/MM/dd HH").parse(endTimeStr)
            endMills = endDate?.time ?: 0L
            AxproLogUtil.log("date", "format end Time:$endMills")
        } catch (e: ParseException) {
            e.printStackTrace()

        }

        // Both values must be positive. If either string failed to parse, the button does nothing
        // and no message is shown.
        if (startMills > 0L && endMills > 0L) {

            maxValidTime?.let {

                val valid = it
                // Dividing by 1000 turns the millisecond span into seconds before it is compared
                // with the hour limit. Unlike the checks in onOptionsSelect, this one returns and
                // keeps the screen open.
                if ((endMills - startMills)/1000 > valid * 60 * 60) {
                    val msg : String = resources.getString(R.string.ax2_out_of_time_tip)

                    // valid / 24 is integer division, so a limit of 36 hours is reported as 1.
                    val str =  String.format(msg, valid/24)

                    showToast(str)

                    return
                }
            }

            // The result uses the same extra keys as the input, so the caller reads back the keys
            // it sent.
            val intent = Intent()

            intent.putExtra("temporary_start_time", startTime)

            intent.putExtra("temporary_end_time", endTime)

            setResult(Activity.RESULT_OK, intent)

            finish()
        }
    }



    /**
     * Records the target view first, then preselects the picker from the view's text. Example:
     * "2025/03/05 08" splits into [2025, 03, 05, 08], which gives month index 2, day index 4 and
     * hour 8.
     */
    fun showTimePicker(view: TextView) {

        selectedTimeView = view

        val inputText = view.text.toString()

        // An empty field returns before show(), so the picker does not open for it, although
        // selectedTimeView has already been updated.
        if (inputText.isNullOrEmpty()) {
            return
        }

        val strArray = inputText.replace("/", " ").split(" ")


        // With fewer than four parts, setSelectOptions is skipped but the picker still opens.
        if (strArray.size > 3) {
            val monthString = strArray[1]
            val dayString = strArray[2]
            val hourString = strArray[3]

            timePicker?.let {
                var month = 0
                var day = 0
                var hour = 0

                // A part one character long leaves its index at 0; text written by MM, dd and HH
                // formatting is always two digits. The leading-zero branch and the plain branch
                // give the same number, "00" is clamped to index 0, and a non-numeric part makes
                // toInt throw NumberFormatException.
                if (monthString.length > 1) {

                    if (monthString.startsWith("0")) {

                        month = if (monthString.substring(1).toInt() - 1 < 0) 0 else monthString.substring(1).toInt() - 1
                    }
                    else {
                        month = if (monthString.toInt() - 1 < 0) 0 else monthString.toInt() - 1
                    }
                }

                if (dayString.length > 1) {
                    if (dayString.startsWith("0")) {
                        day = if (dayString.substring(1).toInt() - 1 < 0) 0 else dayString.substring(1).toInt() - 1
                    }
                    else {
                        day = if (dayString.toInt() - 1 < 0) 0 else dayString.toInt() - 1
                    }
                }

                if (hourString.length > 1) {
                    if (hourString.startsWith("0")) {
                        hour = if (hourString.substring(1).toInt() >= 0) hourString.substring(1).toInt() else 0
                    }
                    else {
                        hour = if (hourString.toInt() >= 0) hourString.toInt() else 0
                    }
                }

                // Indices are applied in month, day, hour order, matching the three levels passed
                // to setPicker.
                it.setSelectOptions(month, day, hour)
            }

        }

        timePicker?.show()
    }

    /**
     * option1 is the month index (0 for January), option2 the day index (0 for day 1), and option3
     * the hour itself. Each branch acts only when the other field is non-empty, and in both
     * branches the start and end fields are rewritten.
     */
    override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, view: View?) {

        AxproLogUtil.log("date", "option1:"+option1+":option2:"+option2+":option3:"+option3)

        // Compares by reference with the start TextView, so any other target, including the end
        // view, takes the else branch.
        if (selectedTimeView == findViewById<TextView>(R.id.tv_start_time)) {   // ****************************** 当前选择 ******************************

            //当前选择为开始时间，将时间重置

            if (!CommonHelpers.isTextEmpty(findViewById<TextView>(R.id.tv_end_time))) {

                //有结束时间，即可以进行时间间隔确定

                val currentCalendar = Calendar.getInstance()
                // The month from Calendar is 0-based like option1, while DAY_OF_MONTH is 1-based;
                // that is why option2 + 1 is used in the comparison below.
                var yearInt = currentCalendar.get(Calendar.YEAR)
                var monthInt = currentCalendar.get(Calendar.MONTH)
                var dayInt = currentCalendar.get(Calendar.DAY_OF_MONTH)


                // A month and day earlier than today are taken as next year. Example: on 10 March,
                // picking month index 2 and day index 4 (5 March) gives 5 < 10, so next year is
                // used; picking 10 March itself keeps this year.
                if (option1 < monthInt || (option1 == monthInt && (option2 + 1) < dayInt)) {
                    yearInt += 1
                }

                //计算开始时间
                val startTime = "$yearInt/${option1+1}/${option2+1} $option3"

                // SimpleDateFormat is lenient by default, so a 29 February picked in a non-leap
                // year parses as 1 March and is then shown that way.
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH)

                // The built string is unpadded, e.g. "2025/3/5 8". The yyyy/MM/dd HH pattern still
                // accepts it, and the formatting below writes it back padded as "2025/03/05 08".
                val startDate : Date? = simpleDateFormat.parse(startTime)

                startDate?.let {
                    currentCalendar.setTime(it)
                }

                // The parsed string carries no minutes or seconds, so the millis fall on a whole
                // hour.
                val startMills = currentCalendar.time.time
                AxproLogUtil.log("date", "start time1:$startDate")



                //更新开始时间的时间
                val startString = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH).format(startMills)
                findViewById<TextView>(R.id.tv_start_time).text = startString
                AxproLogUtil.log("date", "start str1:$startString")



                //计算结束时间和时长
                val endTimeString = findViewById<TextView>(R.id.tv_end_time).text.toString()

                // The end field is split the same way as in showTimePicker. Its month, day and
                // hour are turned back into picker indices before the end is rebuilt with the
                // start's year.
                val strMonthDay = endTimeString.replace("/", " ").split(" ")

                if (strMonthDay.size > 3) {

                    var endMonthString = strMonthDay[1]
                    var endMonthInt = 0

                    var endDayString = strMonthDay[2]
                    var endDayInt = 0

                    var endHourString = strMonthDay[3]
                    var endHourInt = 0

                    if (endMonthString.length > 1) {

                        if (endMonthString.startsWith("0")) {
                            endMonthInt = if (endMonthString.substring(1).toInt() - 1 < 0)
                                            0
                                        else
                                        endMonthString.substring(1).toInt() - 1
                        }
                        else {
                            endMonthInt = if (endMonthString.toInt() - 1 < 0) 0 else endMonthString.toInt() - 1
                        }
                    }

                    if (endDayString.length > 1) {
                        if (endDayString.startsWith("0")) {
                            endDayInt = if (endDayString.substring(1).toInt() - 1 < 0) 0 else endDayString.substring(1).toInt() - 1
                        }
                        else {
                            endDayInt = if (endDayString.toInt() - 1 < 0) 0 else endDayString.toInt() - 1
                        }
                    }

                    if (endHourString.length > 1) {
                        if (endHourString.startsWith("0")) {
                            endHourInt = if (endHourString.substring(1).toInt() >= 0) endHourString.substring(1).toInt() else 0
                        }
                        else {
                            endHourInt = if (endHourString.toInt() >= 0) endHourString.toInt() else 0
                        }
                    }



                    val calendar = Calendar.getInstance()
                    // Only the month, day and hour of the existing end are kept. Its year is
                    // replaced by yearInt, so the end is recomputed relative to the new start.
                    val endTime = "$yearInt/${endMonthInt + 1}/${endDayInt + 1} $endHourInt"

                    val endDate = simpleDateFormat.parse(endTime)

                    endDate?.let {
                        calendar.time = it
                    }

                    // If the end would not lie after the start, including when both are equal, it
                    // moves one year forward. Example: start 2025/12/20 10 and end 01/05 09 first
                    // give 2025/01/05 09, which is earlier, so the end becomes 2026/01/05 09.
                    if (startMills >= calendar.time.time) {
                        calendar.set(Calendar.YEAR, yearInt + 1)
                    }

                    val endMills = calendar.time.time
                    AxproLogUtil.log("date", "end format time1:$endMills")


                    // Here the limit only shows a toast and both fields are still updated;
                    // onSaveClicked is where a span that is too long is refused.
                    maxValidTime?.let {

                        val valid = it
                        if ((endMills - startMills)/1000 > valid * 60 * 60) {
                            val msg : String = resources.getString(R.string.ax2_out_of_time_tip)

                            val str =  String.format(msg, valid/24)

                            showToast(str)
                        }
                    }

                    //刷新结束时间
                    val endDateString = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH).format(endMills)

                    AxproLogUtil.log("date", "end Str1:$endDateString")

                    findViewById<TextView>(R.id.tv_end_time).text = endDateString
                }

            }
        }
        else {  // ****************************** 结束选择 ******************************

            // The end branch needs a start to anchor the year. With an empty start field, the
            // selection is dropped.
            if (!CommonHelpers.isTextEmpty(findViewById<TextView>(R.id.tv_start_time))) {
                //计算开始时间
                val startTimeString = findViewById<TextView>(R.id.tv_start_time).text.toString()

                val strMonthDay = startTimeString.replace("/", " ").split(" ")

                // The start's month, day and hour are read back from its text, and its year is
                // then chosen from today's date, so the start field is rewritten too.
                if (strMonthDay.size > 3) {
                    var yearString = strMonthDay[0]
                    var yearInt = yearString.toInt()

                    var monthString = strMonthDay[1]
                    var monthInt = 0

                    var dayString = strMonthDay[2]
                    var dayInt = 0

                    var hourString = strMonthDay[3]
                    var hourInt = 0

                    if (monthString.length > 1) {

                        if (monthString.startsWith("0")) {
                            monthInt = if (monthString.substring(1).toInt() - 1 < 0)
                                0
                            else
                                monthString.substring(1).toInt() - 1
                        }
                        else {
                            monthInt = if (monthString.toInt() - 1 < 0) 0 else monthString.toInt() - 1
                        }
                    }

                    if (dayString.length > 1) {
                        if (dayString.startsWith("0")) {
                            dayInt = if (dayString.substring(1).toInt() - 1 < 0) 0 else dayString.substring(1).toInt() - 1
                        }
                        else {
                            dayInt = if (dayString.toInt() - 1 < 0) 0 else dayString.toInt() - 1
                        }
                    }

                    if (hourString.length > 1) {
                        if (hourString.startsWith("0")) {
                            hourInt = if (hourString.substring(1).toInt() >= 0) hourString.substring(1).toInt() else 0
                        }
                        else {
                            hourInt = if (hourString.toInt() >= 0) hourString.toInt() else 0
                        }
                    }

                    val calendar = Calendar.getInstance()
                    val currentYear = calendar.get(Calendar.YEAR)
                    val currentMonth = calendar.get(Calendar.MONTH)
                    val currentDate = calendar.get(Calendar.DAY_OF_MONTH)

                    // Same rule as when picking a start: a start month and day before today fall
                    // in next year, otherwise in this year.
                    if (monthInt < currentMonth || (monthInt == currentMonth && dayInt + 1 < currentDate)) {
                        yearInt = currentYear + 1
                    }
                    else {
                        yearInt = currentYear
                    }

                    val startTime = "$yearInt/${monthInt+1}/${dayInt+1} $hourInt"

                    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH)

                    val startDate = simpleDateFormat.parse(startTime)

                    startDate?.let {

                        calendar.time = it
                    }

                    val startMills = calendar.time.time
                    AxproLogUtil.log("date", "start time2:$startDate")


                    //更新开始时间的时间
                    val startDateString = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH).format(startMills)
                    findViewById<TextView>(R.id.tv_start_time).text = startDateString
                    AxproLogUtil.log("date", "start str2:$startDateString")


                    //计算结束时间
                    val calendarEnd = Calendar.getInstance()

                    // The end uses the start's year with the picked month, day and hour. The check
                    // below moves it a year ahead if it is not after the start.
                    val endTime = "$yearInt/${option1+1}/${option2+1} $option3"

                    val endDate = simpleDateFormat.parse(endTime)

                    endDate?.let {
                        calendarEnd.time = it
                    }

                    if (startMills >= calendarEnd.time.time) {
                        calendarEnd.set(Calendar.YEAR, yearInt + 1)
                    }

                    val endMills = calendarEnd.time.time
                    AxproLogUtil.log("date", "end time2:$endMills")

                    // As in the start branch, going over the limit only warns, and the end is
                    // still written.
                    maxValidTime?.let {

                        val valid = it
                        if ((endMills - startMills)/1000 > valid * 60 * 60) {
                            val msg : String = resources.getString(R.string.ax2_out_of_time_tip)

                            val str =  String.format(msg, valid/24)

                            showToast(str)
                        }
                    }

                    //刷新结束时间
                    val endDateString = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH).format(endMills)
                    AxproLogUtil.log("date", "end Str2:$endDateString")

                    findViewById<TextView>(R.id.tv_end_time).text = endDateString
                }

            }
        }
    }

}
