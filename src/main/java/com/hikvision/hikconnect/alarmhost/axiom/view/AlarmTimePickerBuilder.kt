package com.hikvision.hikconnect.alarmhost.axiom.view

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.OptionsPickerView

/**
 * Builds a two-wheel picker from the items a screen fills in: firstItems is the first wheel, and
 * secondItems[i] the second wheel's items while the first wheel stands on item i. The listener in
 * pickerOptions gets the chosen indices.
 */
class AlarmTimePickerBuilder {

    var pickerOptions: PickerOptions? = PickerOptions(0)

    var firstItems: ArrayList<String> = ArrayList()
    var secondItems: ArrayList<ArrayList<String>> = ArrayList()

    private var select1 = 0
    private var select2 = 0

    fun setContext(context: Context) {
        pickerOptions?.context = context
    }

    /** Whether the wheels loop round. */
    fun setCyclic(cyclic: Boolean) {
        pickerOptions?.cyclic1 = cyclic
        pickerOptions?.cyclic2 = cyclic
    }

    /** The indices the wheels stand on when the picker opens. */
    fun setSelectOptions(option1: Int, option2: Int) {
        select1 = option1
        select2 = option2
    }

    fun build(): OptionsPickerView<String> {
        val view = OptionsPickerView<String>(pickerOptions ?: PickerOptions(0))
        view.setPicker(firstItems, secondItems, null)
        view.setSelectOptions(select1, select2, 0)
        return view
    }
}
