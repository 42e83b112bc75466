/*
 * Wraps an optional UserCard, which the cardValue accessor also returns.
 */
package com.hikvision.hikconnect.axiom2.http.bean

data class UserCardInfo(
    var Card: UserCard? = null
) {
    val card: UserCard?
        @JvmName("cardValue") get() = Card
}
