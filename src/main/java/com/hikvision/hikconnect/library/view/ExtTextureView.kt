package com.hikvision.hikconnect.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** The texture a player draws its picture on. */
class ExtTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs)
