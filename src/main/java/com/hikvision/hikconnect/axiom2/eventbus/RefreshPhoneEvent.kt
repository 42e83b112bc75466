package com.hikvision.hikconnect.axiom2.eventbus

/** Posted when the panel's phone numbers changed, so the phone push tab reloads them. */
class RefreshPhoneEvent
