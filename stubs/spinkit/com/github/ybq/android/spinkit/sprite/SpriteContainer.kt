// Stands in for Android-SpinKit's SpriteContainer (not served): a drawable made of child sprites that
// share its colour and are drawn, started and stopped together.
package com.github.ybq.android.spinkit.sprite

import android.animation.ValueAnimator
import android.graphics.Canvas

abstract class SpriteContainer : Sprite() {

    private val sprites: Array<Sprite> by lazy {
        onCreateChild().also { children -> children.forEach { it.callback = callback } }
    }

    abstract fun onCreateChild(): Array<Sprite>

    val childCount: Int
        get() = sprites.size

    fun getChildAt(index: Int): Sprite = sprites[index]

    override fun setColor(color: Int) {
        super.setColor(color)
        sprites.forEach { it.setColor(color) }
    }

    override fun onCreateAnimation(): ValueAnimator? = null

    override fun drawSelf(canvas: Canvas) {
        sprites.forEach { it.draw(canvas) }
    }

    override fun draw(canvas: Canvas) {
        drawSelf(canvas)
    }

    override fun start() {
        super.start()
        sprites.forEach { it.start() }
    }

    override fun stop() {
        super.stop()
        sprites.forEach { it.stop() }
    }

    override fun isRunning(): Boolean = sprites.any { it.isRunning }
}
