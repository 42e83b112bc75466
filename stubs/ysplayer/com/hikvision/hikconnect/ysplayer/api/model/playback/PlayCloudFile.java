// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): a record file in the
// cloud storage, with its start and stop time in milliseconds.
package com.hikvision.hikconnect.ysplayer.api.model.playback;

import java.util.Calendar;

public class PlayCloudFile implements IPlaybackFile {

    private long startMillis;
    private long stopMillis;

    public long getStartMillis() { return startMillis; }
    public void setStartMillis(long startMillis) { this.startMillis = startMillis; }
    public long getStopMillis() { return stopMillis; }
    public void setStopMillis(long stopMillis) { this.stopMillis = stopMillis; }

    @Override
    public Calendar startTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        return calendar;
    }

    @Override
    public Calendar stopTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stopMillis);
        return calendar;
    }
}
