package com.hikvision.hikconnect.msg.api.model.bean

/** The camera a Pyronix cloud message came with. */
class PyroIPCInfo
