package com.hikvision.hikconnect.axiom2.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The Axiom2 screens' name for the setting-row group of com.hikvision.hikconnect.sdk.widget.
 */
open class GroupLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.hikvision.hikconnect.sdk.widget.GroupLayout(context, attrs, defStyleAttr)
