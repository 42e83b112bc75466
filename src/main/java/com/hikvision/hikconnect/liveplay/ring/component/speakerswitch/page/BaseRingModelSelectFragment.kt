/*
 * A base mode-select fragment that adds itself as a callback in onCreate, once the superclass
 * setup has finished.
 */
package com.hikvision.hikconnect.liveplay.ring.component.speakerswitch.page

import android.os.Bundle
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import unnamed.LivePlayComponent2

open class BaseRingModelSelectFragment : ComponentFragment(), LivePlayComponent2 {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addCallback(this)
    }
}
