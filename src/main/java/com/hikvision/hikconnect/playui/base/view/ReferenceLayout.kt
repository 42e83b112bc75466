package com.hikvision.hikconnect.playui.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The layout a play page places its components in, over and beside the windows. */
class ReferenceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
