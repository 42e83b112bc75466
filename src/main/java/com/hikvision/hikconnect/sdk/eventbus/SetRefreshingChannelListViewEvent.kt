package com.hikvision.hikconnect.sdk.eventbus

/** Asks the channel list to show its refreshing state and load again. */
class SetRefreshingChannelListViewEvent
