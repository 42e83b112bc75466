package com.hikvision.hikconnect.audioprocess.base

/** The device's audio alarm capabilities, as the V3 channel presenter reads them too. */
typealias AudioAlarmCapAbilityResp = unnamed.AudioAlarmCapResp
