/*
 * Singleton (Boolean) -> Unit callback that takes a result and does nothing.
 */
package com.hikvision.hikconnect.liveplay.base.component.supplementlightV2.page

object BooleanIgnoringCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
