package com.hikvision.hikconnect.axiom2.eventbus

/** Posted when the panel turns out to be offline, so its screens can close. */
class DeviceOfflineEvent
