package com.hikvision.hikconnect.sdk.eventbus

/**
 * Posted while a playback clip downloads: type says what happened (125 the clip is saved, 102 and 112 and others
 * failures), errorCode the SDK's error for a failure.
 */
class PlaybackDownloadEvent(val type: Int, val errorCode: Int = 0)
