package com.hikvision.hikconnect.msg.api.model

/** Body of the v3 trust call that marks push logs read. */
class SetMessageReadInfo
