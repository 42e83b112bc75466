package com.hikvision.hikconnect.liveplay.base.component.supplementlightV2.controller.http

import com.hikvision.hikconnect.convergence.api.model.SupplementLightModel

/** A channel's supplement light settings as the live page reads and saves them (the device's SupplementLight object). */
typealias SupplementLightV2Response = SupplementLightModel
