package com.hikvision.hikconnect.axiom2.eventbus

import unnamed.UserDetailInfo

/**
 * A card of the user shown on the user detail screen was added ([item]) or deleted ([isDelete],
 * the card [id]); the screen updates its card row.
 */
class RefreshCardEvent(
    val id: Int = 0,
    val item: UserDetailInfo.AccessItem? = null,
    val isDelete: Boolean = false
)
