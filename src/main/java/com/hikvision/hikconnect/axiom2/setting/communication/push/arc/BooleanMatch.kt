/*
 * Condition that holds when a fixed expected value equals the actual one; a null expected never
 * matches.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.arc

import unnamed.Condition

class BooleanMatch(val expected: Boolean?, val actual: Boolean) : Condition {
    override fun value(): Boolean {
        return expected == actual
    }
}
