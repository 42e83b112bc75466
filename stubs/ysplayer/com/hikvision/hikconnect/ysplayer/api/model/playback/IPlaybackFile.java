// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): a recorded file that
// playback can play, from the device or from cloud storage, with its start and stop time.
package com.hikvision.hikconnect.ysplayer.api.model.playback;

import java.util.Calendar;

public interface IPlaybackFile {
    Calendar startTime();

    Calendar stopTime();
}
