package com.hikvision.hikconnect.msg.api.model

/** Handed to IMsgApi.requestServiceMessage: told when the service messages have been requested. */
interface ServiceMessageRequestCallback
