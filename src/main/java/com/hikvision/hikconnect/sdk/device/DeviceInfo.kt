package com.hikvision.hikconnect.sdk.device

/** A device of the account, as device lookups hand it over. */
typealias DeviceInfo = DeviceInfoEx
