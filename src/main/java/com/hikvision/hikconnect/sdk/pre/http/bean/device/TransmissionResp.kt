package com.hikvision.hikconnect.sdk.pre.http.bean.device

/**
 * A device's answer to a request passed through to it: [resultCode] 0 when the device answered, and [data]
 * the text of its answer (the JSON or XML body the device sent).
 */
class TransmissionResp(
    @JvmField var resultCode: Int = 0,
    @JvmField var data: String? = null
)
