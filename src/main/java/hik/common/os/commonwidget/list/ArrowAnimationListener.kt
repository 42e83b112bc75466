/*
 * Listener that animateArrow attaches to each arrow rotation animator; it overrides only
 * onAnimationEnd.
 */
package hik.common.os.commonwidget.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 展开按钮的动画
 */
class ArrowAnimationListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
    }
}
