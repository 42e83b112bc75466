package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.area

import java.io.Serializable

/** A country/region with its calling code, for phone numbers the panel calls. */
class AreaItem(var name: String?, var telephoneCode: String?) : Serializable
