package hik.common.os.deviceconfigwebview.remoteconfig.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The round check box of the remote config chooser; tells its listener the box and the new state.
 */
class SmoothCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {

    fun setOnCheckedChangeListener(listener: (SmoothCheckBox, Boolean) -> Unit) {
        super.setOnCheckedChangeListener { _, isChecked -> listener(this, isChecked) }
    }
}
