package unnamed

import com.hikvision.hikconnect.playui.common.PlayStatus

/** The play's status, under the name the playback pages call it by. */
fun PlayController2.playStatus(): PlayStatus = getPlayStatus()
