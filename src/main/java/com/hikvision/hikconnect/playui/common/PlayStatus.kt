package com.hikvision.hikconnect.playui.common

/** Where the play of one window stands. */
enum class PlayStatus {
    IDLE,
    LOADING,
    PLAYING,
    PAUSE,
    STOP,
    /** The stream is encrypted and waits for its password. */
    ENCRYPT,
    FAILED
}
