package com.hikvision.hikconnect.liveplay.common

/** The key under which a live page's component (and its per-window controller) is found. */
enum class ComponentKey {
    ELIMINATE_WARN,
    ENTRANCE_OPERATE_BAR,
    ENTRANCE_PLAY,
    EVALUATE,
    FISHEYE,
    INTERCOM,
    LIMIT,
    LOG_REPORT,
    NOISE_CANCELLING,
    PLAYBACK_QUALITY,
    RECORD,
    RING_COUNT,
    RING_TITLE,
    SPEAKER_SWITCH,
    SPEED,
    TRAFFIC,
    VIS_OPERATE_MAIN,
    VIS_SCROLL_HINT,
    VIS_UNLOCK,
    WINDOW_MODE,
    ZOOM
}
