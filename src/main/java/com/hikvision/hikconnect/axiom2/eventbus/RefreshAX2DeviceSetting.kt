package com.hikvision.hikconnect.axiom2.eventbus

/** The device's settings state (hosting, trust) changed: the settings home reads the device info again. */
class RefreshAX2DeviceSetting
