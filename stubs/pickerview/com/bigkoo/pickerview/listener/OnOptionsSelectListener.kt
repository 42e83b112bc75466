// Stands in for Android-PickerView's OnOptionsSelectListener (com.contrarywind:Android-PickerView, not served).
package com.bigkoo.pickerview.listener

import android.view.View

/** Called with the chosen index of each wheel (unused wheels give 0) when the picker is confirmed. */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
