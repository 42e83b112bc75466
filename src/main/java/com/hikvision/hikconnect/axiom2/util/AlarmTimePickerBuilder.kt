package com.hikvision.hikconnect.axiom2.util

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

/**
 * Builds the wheel picker of a duration. Up to an hour (see the range setters) the wheels are
 * minute/second, above it hour/minute/second. Every wheel starts at 0, so the index a listener gets
 * is the value itself: hour 1, minute 2, second 5 is 3725 seconds. The first wheel goes up to the
 * whole hours (or minutes) of the maximum; minutes and seconds go 0..59.
 */
class AlarmTimePickerBuilder {

    /** The builder options of the picker: its screen, title and listener. */
    var mOptionsPickerBuilder: PickerOptions? = PickerOptions(0)

    val pickerOptions: PickerOptions?
        get() = mOptionsPickerBuilder

    val optionsPickerBuilder: PickerOptions?
        get() = mOptionsPickerBuilder

    private var maxSeconds = 0
    private var minSeconds = 0
    private var withHours = true
    private var cyclic = false
    private var selected = intArrayOf(0, 0, 0)
    private var picker: OptionsPickerView<String>? = null

    private val first = mutableListOf<String>()
    private val second = mutableListOf<String>()
    private val third = mutableListOf<String>()

    fun setContext(context: Context?) {
        mOptionsPickerBuilder?.context = context
    }

    fun setTitle(title: String?) {
        mOptionsPickerBuilder?.textContentTitle = title
    }

    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
    }

    /** Hour/minute/second wheels up to [max] seconds. */
    fun setHourMinuteSecondRange(max: Int) = range(max, 0, true)

    /** Minute/second wheels up to [max] seconds. */
    fun setMinuteSecondRange(max: Int) = range(max, 0, false)

    fun setMaxSeconds(max: Int) = range(max, 0, true)

    fun setDefaultValue(max: Int) = range(max, 0, true)

    fun setMaxTime(max: Int) = range(max, 0, true)

    /** Up to an hour minute/second wheels, else hour/minute/second. */
    fun setMaxValue(max: Int) = range(max, 0, max >= 3600)

    fun setTimeRange(max: Int, min: Int) = range(max, min, false)

    private fun range(max: Int, min: Int, hours: Boolean) {
        maxSeconds = max
        minSeconds = min
        withHours = hours
    }

    fun setTimePickerListener(listener: OnOptionsSelectListener?) {
        mOptionsPickerBuilder?.optionsSelectListener = listener
    }

    fun setOnSelectListener(listener: OnOptionsSelectListener?) {
        mOptionsPickerBuilder?.optionsSelectListener = listener
    }

    fun setSelectedHourMinuteSecond(hour: Int, minute: Int, second: Int) = select(hour, minute, second)

    fun setSelectedHourMinSec(hour: Int, minute: Int, second: Int) = select(hour, minute, second)

    fun setTime(hour: Int, minute: Int, second: Int) = select(hour, minute, second)

    fun setSelectedMinuteSecond(minute: Int, second: Int) = select(minute, second, 0)

    fun setSelectedMinSec(minute: Int, second: Int) = select(minute, second, 0)

    fun setTime(minute: Int, second: Int) = select(minute, second, 0)

    private fun select(a: Int, b: Int, c: Int) {
        selected = intArrayOf(a, b, c)
        picker?.setSelectOptions(a, b, c)
    }

    /** The picker over the wheels set so far, showing the selection made before or after. */
    fun build(): OptionsPickerView<String> {
        first.clear()
        second.clear()
        third.clear()
        val top = if (withHours) maxSeconds / 3600 else maxSeconds / 60
        for (i in 0..maxOf(top, 0)) first.add(i.toString())
        for (i in 0..59) second.add(i.toString())
        for (i in 0..59) third.add(i.toString())
        val options = mOptionsPickerBuilder ?: PickerOptions(0).also { mOptionsPickerBuilder = it }
        options.cyclic1 = cyclic
        options.cyclic2 = cyclic
        options.cyclic3 = cyclic
        val view = OptionsPickerView<String>(options)
        view.setPicker(
            first,
            first.map { second },
            if (withHours) first.map { second.map { third } } else null
        )
        view.setSelectOptions(selected[0], selected[1], selected[2])
        picker = view
        return view
    }

    fun getFirstOptionValue(i: Int): Int = first.getOrNull(i)?.toInt() ?: 0

    fun getSecondOptionValue(i: Int, j: Int): Int = second.getOrNull(j)?.toInt() ?: 0

    fun getThirdOptionValue(i: Int, j: Int, k: Int): Int = third.getOrNull(k)?.toInt() ?: 0

    fun getFirstValue(i: Int): Int = getFirstOptionValue(i)

    fun getSecondValue(i: Int, j: Int): Int = getSecondOptionValue(i, j)

    fun getThirdValue(i: Int, j: Int, k: Int): Int = getThirdOptionValue(i, j, k)

    /** The picked duration in seconds, from the wheel indices a listener got. */
    fun seconds(i: Int, j: Int, k: Int, v: View? = null): Int =
        if (withHours) getFirstOptionValue(i) * 3600 + getSecondOptionValue(i, j) * 60 + getThirdOptionValue(i, j, k)
        else getFirstOptionValue(i) * 60 + getSecondOptionValue(i, j)
}
