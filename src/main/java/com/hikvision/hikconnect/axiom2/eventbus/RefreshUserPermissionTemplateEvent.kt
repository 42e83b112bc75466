package com.hikvision.hikconnect.axiom2.eventbus

/** The installer's permissions changed: screens showing the user permission templates reload them. */
class RefreshUserPermissionTemplateEvent
