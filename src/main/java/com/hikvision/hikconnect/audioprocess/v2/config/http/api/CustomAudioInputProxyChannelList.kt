package com.hikvision.hikconnect.audioprocess.v2.config.http.api

/** The device's proxied channels (ISAPI InputProxyChannelList XML), with each channel's id and devIndex. */
typealias CustomAudioInputProxyChannelList = hik.common.os.deviceconfigwebview.remoteconfig.data.entry.ChannelList
