// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): a record file on the
// device's storage (file type 0 alarm, 1 timing), with its start and stop time, and the record type
// the search asked for (rawType, 0 when none; any other type is an event record), and its size.
package com.hikvision.hikconnect.ysplayer.api.model.playback;

import java.util.Calendar;

public class RemoteFileInfo extends IPlaybackFile {

    private int fileType;
    private Calendar startTime;
    private Calendar stopTime;
    private int rawType;
    private int fileSize;

    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public Calendar getStartTime() { return startTime; }
    public void setStartTime(Calendar startTime) { this.startTime = startTime; }
    public Calendar getStopTime() { return stopTime; }
    public void setStopTime(Calendar stopTime) { this.stopTime = stopTime; }
    public int getRawType() { return rawType; }
    public void setRawType(int rawType) { this.rawType = rawType; }
    public int getFileSize() { return fileSize; }
    public void setFileSize(int fileSize) { this.fileSize = fileSize; }

    /** Records found for an event type (rawType other than 0) are events; the rest are timing records. */
    public boolean isEvent() { return rawType != 0; }

    /** Takes over every field of other; the times are copied, not shared. */
    public void copy(RemoteFileInfo other) {
        fileType = other.fileType;
        rawType = other.rawType;
        fileSize = other.fileSize;
        startTime = other.startTime == null ? null : (Calendar) other.startTime.clone();
        stopTime = other.stopTime == null ? null : (Calendar) other.stopTime.clone();
    }

    @Override
    public Calendar startTime() { return startTime; }

    @Override
    public Calendar stopTime() { return stopTime; }
}
