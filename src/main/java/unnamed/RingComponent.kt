package unnamed

import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/** Marks a live component of the ring (doorbell call) page. */
interface RingComponent {
    /** Puts the component's buttons into the page's operation bars (when the page lays them out). */
    fun placeButtons(page: RingLivePlayFragment) {}
}
