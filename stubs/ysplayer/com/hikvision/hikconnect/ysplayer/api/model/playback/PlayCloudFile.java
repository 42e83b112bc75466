// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): a record file in the
// cloud storage, with its start and stop time in milliseconds.
package com.hikvision.hikconnect.ysplayer.api.model.playback;

import java.util.Calendar;

public class PlayCloudFile extends IPlaybackFile {

    private long startMillis;
    private long stopMillis;
    private String coverPic;
    private String serial;
    private boolean cloud = true;

    /** The address of the file's cover picture (null until known). */
    public String getCoverPic() { return coverPic; }
    public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
    /** The serial of the device that recorded the file. */
    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    /** Whether the file is kept in the cloud storage (not on the device). */
    public boolean isCloud() { return cloud; }
    public void setCloud(boolean cloud) { this.cloud = cloud; }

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
