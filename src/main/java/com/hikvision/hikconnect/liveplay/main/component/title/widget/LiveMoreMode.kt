package com.hikvision.hikconnect.liveplay.main.component.title.widget

/**
 * The entries of the live page's "more" menu, in the order the title pages handle them: playback
 * of the camera, share, device upgrade (or share-add for a device kept on the phone), add the
 * cameras to the camera list, and the home page.
 */
enum class LiveMoreMode {
    PLAYBACK,
    SHARE,
    UPGRADE,
    CAMERA_LIST,
    HOME
}
