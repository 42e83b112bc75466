package com.hikvision.hikconnect.axiom2.http.bean;

/** One page of a zone status search: {"ZoneCond": {"searchID", "searchResultPosition", "maxResults"}}. */
public class ZoneCondReq {
    public ZoneCond ZoneCond;

    public static class ZoneCond {
        public String searchID;
        public Integer searchResultPosition;
        public Integer maxResults;
    }
}
