package com.hikvision.hikconnect.sdk.eventbus

/** A card or key fob was added to the panel: its card list reloads. */
class RefreshCardEvent
