package com.hikvision.hikconnect.axiom2.eventbus

/** Posted when a subsystem's config (name, enable, linked zones) changed: the subsystem list loads again. */
class RefreshSubsystemList
