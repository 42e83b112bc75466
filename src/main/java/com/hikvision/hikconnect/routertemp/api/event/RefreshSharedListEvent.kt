package com.hikvision.hikconnect.routertemp.api.event

/** Posted on the EventBus when the devices a site shares with partners changed, so their lists load again. */
class RefreshSharedListEvent
