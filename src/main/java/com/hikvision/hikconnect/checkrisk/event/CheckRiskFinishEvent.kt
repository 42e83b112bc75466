package com.hikvision.hikconnect.checkrisk.event

/** Posted when a device's risk check has ended, so lists redraw the device's state. */
class CheckRiskFinishEvent
