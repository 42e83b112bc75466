package com.hikvision.hikconnect.sdk.eventbus

/** Posted on the event bus to ask the screens that play live video to stop their previews. */
class StopPreviewEvent
