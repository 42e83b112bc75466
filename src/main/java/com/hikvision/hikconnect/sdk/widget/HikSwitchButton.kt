package com.hikvision.hikconnect.sdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * An on/off switch whose state the screen sets (after the device or server has taken the change):
 * a tap only reports the click, it doesn't flip the switch by itself.
 */
class HikSwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwitchCompat(context, attrs) {

    override fun toggle() {
        // the click listener decides; the state follows setSwitchOn/setChecked
    }

    fun isSwitchOn(): Boolean = isChecked

    /** Sets the state; [animate] is accepted for the callers' sake, the change is shown at once. */
    fun setSwitchOn(on: Boolean, animate: Boolean) {
        isChecked = on
    }

    fun setSwitchState(on: Boolean, animate: Boolean) = setSwitchOn(on, animate)

    fun setSwitchChecked(on: Boolean) = setSwitchOn(on, false)

    fun setSwitchChecked(on: Boolean, animate: Boolean) = setSwitchOn(on, animate)

    fun setCheckedState(on: Boolean) = setSwitchOn(on, false)

    fun setChecked(on: Boolean, animate: Boolean) = setSwitchOn(on, animate)
}
