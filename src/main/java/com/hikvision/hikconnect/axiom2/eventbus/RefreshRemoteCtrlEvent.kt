package com.hikvision.hikconnect.axiom2.eventbus

import unnamed.UserDetailInfo

/**
 * A remote control of the user shown on the user detail screen was added ([item]) or deleted
 * ([isDelete], the remote control [id]); the screen updates its remote control grid.
 */
class RefreshRemoteCtrlEvent(
    val id: Int = 0,
    val item: UserDetailInfo.AccessItem? = null,
    val isDelete: Boolean = false
)
