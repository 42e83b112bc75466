// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): a recorded file that
// playback can play, from the device or from cloud storage, with its start and stop time.
package com.hikvision.hikconnect.ysplayer.api.model.playback;

import java.util.Calendar;

public abstract class IPlaybackFile {
    public abstract Calendar startTime();

    public abstract Calendar stopTime();

    /** The file's id: its span, start and stop in milliseconds. */
    public String recordId() {
        return startTime().getTimeInMillis() + "-" + stopTime().getTimeInMillis();
    }
}
