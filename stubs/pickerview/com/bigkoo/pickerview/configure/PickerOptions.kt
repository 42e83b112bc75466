// Stands in for Android-PickerView's PickerOptions (com.contrarywind:Android-PickerView, not served).
package com.bigkoo.pickerview.configure

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/** The settings of an options picker: its screen, texts, listener and which wheels loop. */
class PickerOptions(@Suppress("UNUSED_PARAMETER") buildType: Int) {
    @JvmField var context: Context? = null
    @JvmField var textContentConfirm: String? = null
    @JvmField var textContentCancel: String? = null
    @JvmField var textContentTitle: String? = null
    @JvmField var optionsSelectListener: OnOptionsSelectListener? = null
    @JvmField var cyclic1 = false
    @JvmField var cyclic2 = false
    @JvmField var cyclic3 = false

    companion object {
        const val TYPE_PICKER_OPTIONS = 1
    }
}
