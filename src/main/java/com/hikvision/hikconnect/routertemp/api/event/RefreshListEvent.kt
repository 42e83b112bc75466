package com.hikvision.hikconnect.routertemp.api.event

/** Posted on the EventBus when a service page changed a site, so lists showing it load again. */
class RefreshListEvent
