package com.hikvision.hikconnect.sdk.device

/** The device's dynamic-DNS entry: the port its command service answers on in the local network. */
class HiddnsInfo(var localHiddnsCmdPort: Int = 0)
