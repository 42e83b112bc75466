package com.hikvision.hikconnect.playui.base.component.playbackquality.page

/** The playback quality page in portrait. */
class PlaybackQualityPortraitFragment : PlaybackQualityFragment()
