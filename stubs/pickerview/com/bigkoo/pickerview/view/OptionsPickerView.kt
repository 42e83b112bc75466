// Stands in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, not served).
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.configure.PickerOptions

/**
 * A dialog of up to three linked wheels: the second wheel's items depend on the first wheel's
 * choice, the third's on the first two. Confirming hands the chosen indices to the builder's
 * listener.
 */
class OptionsPickerView<T>(private val options: PickerOptions) {

    private var items1: List<T> = emptyList()
    private var items2: List<List<T>>? = null
    private var items3: List<List<List<T>>>? = null
    private var title: CharSequence? = options.textContentTitle
    private var select1 = 0
    private var select2 = 0
    private var select3 = 0

    fun setTitleText(text: String?) {
        title = text
    }

    fun setPicker(options1: List<T>?, options2: List<List<T>>?, options3: List<List<List<T>>>?) {
        items1 = options1 ?: emptyList()
        items2 = options2
        items3 = options3
    }

    fun setSelectOptions(option1: Int) {
        select1 = option1
    }

    fun setSelectOptions(option1: Int, option2: Int, option3: Int) {
        select1 = option1
        select2 = option2
        select3 = option3
    }

    fun show() {
        val context = options.context ?: return
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        val wheel1 = NumberPicker(context)
        val wheel2 = NumberPicker(context)
        val wheel3 = NumberPicker(context)
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        layout.addView(wheel1, params)
        fill(wheel1, items1, select1, options.cyclic1)
        val second = items2
        val third = items3
        if (second != null) {
            layout.addView(wheel2, LinearLayout.LayoutParams(params))
            fill(wheel2, second.getOrNull(wheel1.value) ?: emptyList(), select2, options.cyclic2)
            wheel1.setOnValueChangedListener { _, _, value ->
                fill(wheel2, second.getOrNull(value) ?: emptyList(), wheel2.value, options.cyclic2)
                if (third != null) fill(wheel3, third.getOrNull(value)?.getOrNull(wheel2.value) ?: emptyList(), wheel3.value, options.cyclic3)
            }
            if (third != null) {
                layout.addView(wheel3, LinearLayout.LayoutParams(params))
                fill(wheel3, third.getOrNull(wheel1.value)?.getOrNull(wheel2.value) ?: emptyList(), select3, options.cyclic3)
                wheel2.setOnValueChangedListener { _, _, value ->
                    fill(wheel3, third.getOrNull(wheel1.value)?.getOrNull(value) ?: emptyList(), wheel3.value, options.cyclic3)
                }
            }
        }
        // The wheels are platform NumberPickers in an AlertDialog here. Android-PickerView draws
        // its own wheel views in a pop-up laid over the activity.
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(layout)
            .setPositiveButton(options.textContentConfirm ?: context.getString(android.R.string.ok)) { _, _ ->
                select1 = wheel1.value
                select2 = if (second != null) wheel2.value else 0
                select3 = if (second != null && third != null) wheel3.value else 0
                options.optionsSelectListener?.onOptionsSelect(select1, select2, select3, layout)
            }
            .setNegativeButton(options.textContentCancel ?: context.getString(android.R.string.cancel), null)
        builder.show()
    }

    private fun fill(wheel: NumberPicker, items: List<T>, selected: Int, cyclic: Boolean) {
        val labels = items.map { it.toString() }
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = if (labels.isEmpty()) 0 else labels.size - 1
        if (labels.isNotEmpty()) wheel.displayedValues = labels.toTypedArray()
        wheel.value = selected.coerceIn(0, wheel.maxValue)
        wheel.wrapSelectorWheel = cyclic
    }
}
