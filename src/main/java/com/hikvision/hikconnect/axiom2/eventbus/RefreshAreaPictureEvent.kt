package com.hikvision.hikconnect.axiom2.eventbus

/** Posted when the background picture of an area (subsystem) was set or cleared. */
class RefreshAreaPictureEvent
