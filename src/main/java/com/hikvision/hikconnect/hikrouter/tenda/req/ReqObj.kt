package com.hikvision.hikconnect.hikrouter.tenda.req

import unnamed.RequestHolder

/**
 * One request queued for the router's socket: its id (1..127, also the what of its timeout
 * message), the frame to write and the caller waiting for the answer.
 */
class ReqObj(
    @JvmField val id: Int,
    @JvmField val request: ByteArray,
    @JvmField val callback: RequestHolder<Any>
)
