package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common

/** A voice prompt (PCM audio file) the app can send to the panel. */
class Ax2PcmModel(var name: String?, var path: String?)
