package com.hikvision.hikconnect.acusence.eventbus

/** Asks the AcuSense main screen to load its partitions and channels again. */
class RefreshAllEvent
