package com.hikvision.hikconnect.axiom2.eventbus

/** Posted when the panel's home card must be loaded again. */
class RefreshAXProHomeEvent
