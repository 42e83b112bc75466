/*
 * Settles a switch button after its animation. End and cancel apply the same mapping, turning
 * status 4 into 2 and 3 into 1, each with a redraw. Any other status is left alone, and start and
 * repeat do nothing.
 */
package unnamed

import android.animation.Animator
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton

class SwitchButtonAnimatorListener(private val switchButton: HikSwitchButton) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (switchButton.getStatus() == 4) {
            switchButton.setStatus(2)
            switchButton.invalidate()
        } else if (switchButton.getStatus() == 3) {
            switchButton.setStatus(1)
            switchButton.invalidate()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // Cancel mirrors end, so an interrupted animation still leaves a settled status.
        if (switchButton.getStatus() == 4) {
            switchButton.setStatus(2)
            switchButton.invalidate()
        } else if (switchButton.getStatus() == 3) {
            switchButton.setStatus(1)
            switchButton.invalidate()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
