package com.hikvision.hikconnect.axiom2.eventbus

/** Asks the open settings home to delete its device (posted once the user confirmed it elsewhere). */
class DeleteDeviceEvent
