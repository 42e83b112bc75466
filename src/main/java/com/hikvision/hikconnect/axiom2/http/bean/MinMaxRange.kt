/*
 * Holds a range as two nullable integers, min and max.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/** {"min": .., "max": ..} */
class MinMaxRange {
    var min: Int? = null
    var max: Int? = null
}
