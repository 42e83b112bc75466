// Stands in for the maker's device network SDK (com.hikvision.netsdk): a date and time as the
// device writes it (month 1-12).
package com.hikvision.netsdk;

public class NET_DVR_TIME {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;
}
