package com.hikvision.hikconnect.axiom2.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A settings row: its label and its current value, both TextViews inside it (the value is the
 * last one). setContent shows the value.
 */
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setContent(text: CharSequence?) {
        (getChildAt(childCount - 1) as? TextView)?.text = text
    }

    fun getContent(): CharSequence? = (getChildAt(childCount - 1) as? TextView)?.text
}
