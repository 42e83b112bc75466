/*
 * Supplies a player fragment whose UI operations go through QualityOperation and whose play
 * component depends on the device kind: external-plan devices get PlayControllerImplB, all others
 * get LivePlayComponentContainer.
 */
package unnamed

import androidx.fragment.app.Fragment

class LivePlayerFactory(fragment: Fragment) : BasePlayerFragment(fragment), TabDelegate {
    override val controller: UiOperationOwner = QualityOperation(this)

    override fun createPlayController(
        livePlayController: LivePlayController,
        isExternalPlanDevice: Boolean
    ): LivePlayComponent {
        return if (isExternalPlanDevice) {
            PlayControllerImplB(livePlayController)
        } else {
            LivePlayComponentContainer(livePlayController)
        }
    }
}
