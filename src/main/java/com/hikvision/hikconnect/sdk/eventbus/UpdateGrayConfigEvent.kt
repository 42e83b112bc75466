package com.hikvision.hikconnect.sdk.eventbus

/** Posted when the server-side (gray release) configuration has changed and screens should re-read it. */
class UpdateGrayConfigEvent
