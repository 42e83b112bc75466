package com.hikvision.hikconnect.playui.base.component.playbackquality.page

/** The playback quality page in landscape. */
class PlaybackQualityLandscapeFragment : PlaybackQualityFragment()
