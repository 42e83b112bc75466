package com.hikvision.hikconnect.msg.api.model.bean

import java.io.Serializable

/**
 * The camera a Pyronix cloud message names, as it arrives with the message; it is handed on with the
 * message as it came.
 */
class PyroIPCInfo : Serializable
