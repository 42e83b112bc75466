package com.hikvision.hikconnect.sdk.eventbus

/** Asks the channel list to load again; [type] says what changed (0 when not said). */
class RefreshChannelListViewEvent @JvmOverloads constructor(@JvmField val type: Int = 0)
