// Stands in for Android-SpinKit's SpriteAnimatorBuilder (not served): builds a repeating animator that
// moves a sprite's scale, alpha and rotation through key frames at the given fractions.
package com.github.ybq.android.spinkit.animation

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.github.ybq.android.spinkit.sprite.Sprite

class SpriteAnimatorBuilder(private val sprite: Sprite) {

    private var scaleFrames: Pair<FloatArray, FloatArray>? = null
    private var alphaFrames: Pair<FloatArray, FloatArray>? = null
    private var rotateFrames: Pair<FloatArray, FloatArray>? = null
    private var duration = 2000L
    private var interpolator: Interpolator? = null

    fun scale(fractions: FloatArray, vararg scale: Float): SpriteAnimatorBuilder {
        scaleFrames = fractions to scale
        return this
    }

    fun alpha(fractions: FloatArray, vararg alpha: Int): SpriteAnimatorBuilder {
        alphaFrames = fractions to FloatArray(alpha.size) { alpha[it].toFloat() }
        return this
    }

    fun rotate(fractions: FloatArray, vararg rotate: Int): SpriteAnimatorBuilder {
        rotateFrames = fractions to FloatArray(rotate.size) { rotate[it].toFloat() }
        return this
    }

    fun duration(duration: Long): SpriteAnimatorBuilder {
        this.duration = duration
        return this
    }

    /** eases in and out between the key frames at [fractions] */
    fun easeInOut(vararg fractions: Float): SpriteAnimatorBuilder {
        // The fractions argument is ignored: one accelerate-decelerate curve spans the whole
        // cycle, unlike SpinKit, whose easeInOut eases each segment between the given key frames
        // separately.
        interpolator = AccelerateDecelerateInterpolator()
        return this
    }

    fun build(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        animator.repeatCount = ValueAnimator.INFINITE
        interpolator?.let { animator.interpolator = it }
        animator.addUpdateListener {
            val fraction = it.animatedFraction
            scaleFrames?.let { (f, v) -> sprite.scale = valueAt(f, v, fraction) }
            alphaFrames?.let { (f, v) -> sprite.alpha = valueAt(f, v, fraction).toInt() }
            rotateFrames?.let { (f, v) -> sprite.setRotate(valueAt(f, v, fraction).toInt()) }
        }
        return animator
    }

    private fun valueAt(fractions: FloatArray, values: FloatArray, fraction: Float): Float {
        val n = minOf(fractions.size, values.size)
        if (n == 0) return 0f
        if (fraction <= fractions[0]) return values[0]
        for (i in 1 until n) {
            if (fraction <= fractions[i]) {
                val span = fractions[i] - fractions[i - 1]
                val t = if (span <= 0f) 1f else (fraction - fractions[i - 1]) / span
                return values[i - 1] + (values[i] - values[i - 1]) * t
            }
        }
        return values[n - 1]
    }
}
