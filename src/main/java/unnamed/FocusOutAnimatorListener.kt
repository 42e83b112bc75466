package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import hik.common.os.commonwidget.edittext.FloatingTextInputLayout

/** At the end of the return animation the label is the field's hint again. */
internal class FocusOutAnimatorListener(private val layout: FloatingTextInputLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.binding.tipTv.isSelected = false
    }
}
