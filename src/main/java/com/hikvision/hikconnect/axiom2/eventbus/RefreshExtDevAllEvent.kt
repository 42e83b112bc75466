package com.hikvision.hikconnect.axiom2.eventbus

import com.hikvision.hikconnect.axiom2.constant.ExtDevType

/** Posted when a peripheral of this kind changed, so that the peripheral lists reload. */
class RefreshExtDevAllEvent(val extDevType: ExtDevType)
