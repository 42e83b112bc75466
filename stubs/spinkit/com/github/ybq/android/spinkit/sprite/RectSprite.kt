// Stands in for Android-SpinKit's RectSprite (not served): a sprite that fills its bounds with its colour.
package com.github.ybq.android.spinkit.sprite

import android.graphics.Canvas
import android.graphics.Paint

abstract class RectSprite : Sprite() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun drawSelf(canvas: Canvas) {
        paint.color = paintColor
        paint.alpha = alpha
        val b = if (drawBounds.isEmpty) bounds else drawBounds
        canvas.drawRect(b, paint)
    }
}
