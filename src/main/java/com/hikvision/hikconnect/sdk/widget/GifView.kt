package com.hikvision.hikconnect.sdk.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view that runs its drawable's animation while it is shown (the album's "downloading" mark). */
class GifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        (drawable as? Animatable)?.run { if (visibility == VISIBLE) start() else stop() }
    }
}
