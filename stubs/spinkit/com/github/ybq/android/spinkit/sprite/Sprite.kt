// Stands in for Android-SpinKit's Sprite (not served): a drawable piece of a loading animation with its
// own scale, alpha and rotation, animated by the ValueAnimator its subclass builds.
package com.github.ybq.android.spinkit.sprite

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

abstract class Sprite : Drawable(), Animatable, ValueAnimator.AnimatorUpdateListener {

    var scale = 1f
    var rotate = 0
        private set
    private var spriteAlpha = 255
    /** the colour the sprite is drawn in */
    protected var paintColor = 0
    private var animationDelay = 0
    private var animator: ValueAnimator? = null

    /** the rectangle this sprite draws in */
    var drawBounds = Rect()
        private set

    abstract fun onCreateAnimation(): ValueAnimator?

    protected abstract fun drawSelf(canvas: Canvas)

    open fun setColor(color: Int) {
        paintColor = color
        invalidateSelf()
    }

    fun setRotate(rotate: Int) {
        this.rotate = rotate
    }

    fun setAnimationDelay(delay: Int): Sprite {
        animationDelay = delay
        return this
    }

    fun setDrawBounds(left: Int, top: Int, right: Int, bottom: Int) {
        drawBounds = Rect(left, top, right, bottom)
    }

    override fun setAlpha(alpha: Int) {
        spriteAlpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = spriteAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        val b = if (drawBounds.isEmpty) bounds else drawBounds
        canvas.save()
        canvas.rotate(rotate.toFloat(), b.exactCenterX(), b.exactCenterY())
        canvas.scale(scale, scale, b.exactCenterX(), b.exactCenterY())
        drawSelf(canvas)
        canvas.restore()
    }

    override fun start() {
        if (animator?.isStarted == true) return
        animator = onCreateAnimation()?.also {
            it.addUpdateListener(this)
            it.startDelay = animationDelay.toLong()
            it.start()
        }
        invalidateSelf()
    }

    override fun stop() {
        animator?.let {
            it.removeAllUpdateListeners()
            it.end()
        }
        animator = null
        scale = 1f
        spriteAlpha = 255
    }

    override fun isRunning(): Boolean = animator?.isRunning == true

    override fun onAnimationUpdate(animation: ValueAnimator) {
        callback?.invalidateDrawable(this) ?: invalidateSelf()
    }
}
