package com.hikvision.hikconnect.sdk.eventbus

/** The channels of a device changed (names, list): screens that show them load them again. */
class UpdateChannelListEvent
