package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import hik.common.os.commonwidget.edittext.FloatingTextInputLayout

/** At the end of the lift animation the label stays small above the field. */
internal class FocusInAnimatorListener(private val layout: FloatingTextInputLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.binding.tipTv.isSelected = true
    }
}
