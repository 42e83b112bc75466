package com.hikvision.hikconnect.sdk.eventbus

/** Tells the channel list that devices changed elsewhere and it should refresh. */
class ListRefreshIntervalEvent
