package com.hikvision.hikconnect.network.bean

/** Marks a class that is read from or written to JSON by its field names. */
interface ProguardFree
