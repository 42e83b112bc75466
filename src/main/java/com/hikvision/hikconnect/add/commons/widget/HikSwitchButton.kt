package com.hikvision.hikconnect.add.commons.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The add flow's switch. Its status is 1 or 2 at rest, and 3 or 4 while the animation towards 1 or 2
 * runs; SwitchButtonAnimatorListener settles 3 to 1 and 4 to 2 when the animation stops.
 */
class HikSwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var status = 1

    fun getStatus(): Int = status

    fun setStatus(status: Int) {
        this.status = status
    }
}
