package com.hikvision.hikconnect.axiom2.setting.remotelog

/** One user's remote-log state kept on the phone (preference system_config / remote_log, a JSON list). */
class RemoteLogCacheInfo(var username: String? = null, var isOpen: Boolean = false)
