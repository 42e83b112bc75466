package com.hikvision.hikconnect.cameralist.home.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.utils.Utils

/**
 * The co-branding strip of the home channel list: the partner company's logo (an image file) and
 * name, shown when the account is co-branded.
 */
class HomeCoBrandingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val logoView = ImageView(context)
    private val nameView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val logoSize = Utils.dp2px(context, 24f)
        addView(logoView, LayoutParams(logoSize, logoSize))
        val nameParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        nameParams.marginStart = Utils.dp2px(context, 8f)
        addView(nameView, nameParams)
    }

    /** Shows [logoPath]'s image and [name] when [isCoBranding]; otherwise shows neither. */
    fun setData(isCoBranding: Boolean, logoPath: String?, name: String?) {
        val bitmap = if (isCoBranding && !logoPath.isNullOrEmpty()) BitmapFactory.decodeFile(logoPath) else null
        logoView.setImageBitmap(bitmap)
        logoView.visibility = if (bitmap != null) VISIBLE else GONE
        nameView.text = if (isCoBranding) name else null
        nameView.visibility = if (isCoBranding && !name.isNullOrEmpty()) VISIBLE else GONE
    }

    /** The strip of a SaaS site ([name]) the user signed in to with [token]; the logo is not fetched here. */
    fun setLogoInfo(isCoBranding: Boolean, token: String?, name: String?) {
        setData(isCoBranding, null, name)
    }

    /** The strip of the logged-out page: shown only when [isCoBranding]. */
    fun setNotLoginData(isCoBranding: Boolean, logoPath: String?, name: String?) {
        setData(isCoBranding, logoPath, name)
        visibility = if (isCoBranding) VISIBLE else GONE
    }
}
