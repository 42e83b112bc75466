// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): a record file on the
// device's storage (file type 0 alarm, 1 timing), with its start and stop time, and the record type
// the search asked for (rawType, 0 when none).
package com.hikvision.hikconnect.ysplayer.api.model.playback;

import java.util.Calendar;

public class RemoteFileInfo implements IPlaybackFile {

    private int fileType;
    private Calendar startTime;
    private Calendar stopTime;
    private int rawType;

    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public Calendar getStartTime() { return startTime; }
    public void setStartTime(Calendar startTime) { this.startTime = startTime; }
    public Calendar getStopTime() { return stopTime; }
    public void setStopTime(Calendar stopTime) { this.stopTime = stopTime; }
    public int getRawType() { return rawType; }
    public void setRawType(int rawType) { this.rawType = rawType; }

    @Override
    public Calendar startTime() { return startTime; }

    @Override
    public Calendar stopTime() { return stopTime; }
}
